/*
 * Holds keys for the order list and each order's purchases, image, name, count, price and total
 * count, plus status and payment method; company, user and paging keys are inherited.
 */
package com.zalrorix.raindrop3.service.constant;

public interface MyOrderApiConstant extends BaseRaindrop3ApiConstant {
	//我的订单
	public static final String STATUS = "status";
	public static final String ORDER_LIST = "order_list";
	public static final String ORDER_PURCHASES = "order_purchases";
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_IMAGE = "order_image";
	public static final String ORDER_NAME = "order_name";
	public static final String ORDER_COUNT = "order_count";
	public static final String ORDER_PRICE = "order_price";
	public static final String ORDER_ALLCOUNT = "order_allcount";
	public static final String PRICE = "price";
	/**
	 * Same literal as the inherited RAINDROP_COUNT, so both constants name one key.
	 */
	public static final String COUNT = "count";
	public static final String PAY_WAY = "pay_way";
	
	
	
	
}
