/*
 * Holds the status and order-id keys for order-status requests, plus the inherited shared keys.
 */
package com.zalrorix.raindrop3.service.constant;

public interface MyOrderStatusApiConstant extends BaseRaindrop3ApiConstant {
	//我的订单 待付款、代收货、待评价、已完成
	public static final String STATUS = "status";
	public static final String ORDER_ID = "order_id";
}
