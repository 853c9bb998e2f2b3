/*
 * Holds keys for one order's detail: items, prices, status and payment method, the addressee,
 * phone, post code and address, freight fields and the delivery id. The company, user and paging
 * keys come from the extended base interface.
 */
package com.zalrorix.raindrop3.service.constant;

public interface MyOrderDetailApiConstant extends BaseRaindrop3ApiConstant {
	//我的订单——详情
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_NAME = "order_name";
	public static final String ORDER_COUNT = "order_count";
	public static final String ORDER_IMAGE = "order_image";
	public static final String ORDER_PRICE = "order_price";
	public static final String STATUS = "status";
	public static final String TOTAL_PRICE = "total_price";
	public static final String ADDRESSEE = "addressee";
	/**
	 * The key is camelCase phoneNum, distinct from the plain tel key below.
	 */
	public static final String PHONENUM = "phoneNum";
	public static final String POSTCODE = "postCode";
	public static final String ADDRESS = "address";
	public static final String PURCHASES = "purchases";
	/**
	 * Singular PURCHASE and plural PURCHASES are different keys, so do not swap them.
	 */
	public static final String PURCHASE = "purchase";
	public static final String PURCHASE_ID = "purchase_id";
	public static final String PAY_WAY = "pay_way";
	public static final String COUNT = "count";
	public static final String PURCHASE_LIST = "purchase_list";
	public static final String TEL = "tel";
	public static final String DELIVERY_ID = "delivery_id";
	//确认收货要接受的
	public static final String FREIGHT = "freight";
	public static final String FREIGHT_FREE = "freight_free";
	
}
