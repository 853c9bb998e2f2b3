package com.zalrorix.raindrop3.ui.constant;

/** 订单常量 */
public interface OrderConstant {

	/**
	 * 支付方式：未付款
	 */
	int UN_PAY = 1;

	/**
	 * 支付方式：在线支付
	 */
	int PAY_BY_NET = 2;

	/**
	 * 支付方式：货到付款
	 */
	int PAY_AT_HOME = 1;

	/**
	 * 订单状态：警告
	 */
	int STATUS_WARN_MODE = 211;

	/**
	 * 订单状态：已确认
	 */
	int STATUS_CONFIRM_MODE = 411;

	/**
	 * 订单状态：已取消
	 */
	int STATUS_CANCLE_MODE = 311;

	/**
	 * 订单状态：已删除
	 */
	int STATUS_DELETE_MODE = 511;

	/**
	 * 订单状态：警告
	 */
	int STATUS_WARN = 1;
	/** 订单状态：确认 */
	int STATUS_CONFIRM = 2;
	/** 订单状态：取消 */
	int STATUS_CANCLE = 3;
	/** 订单状态：删除 */
	int STATUS_DELETE = 4;

	// 订单状态类型
	public static final int TO_CONFIRM = 2;// 待确认
	/**
	 * TO_* values share numbers with STATUS_* (both TO_SENDED and STATUS_CANCLE are 3), so a
	 * value's meaning depends on which set it came from.
	 */
	public static final int TO_SENDED = 3;// 待发货
	public static final int TO_FINISH = 4;// 待完成
	public static final int TO_CANCEL = 5;// 待取消
}
