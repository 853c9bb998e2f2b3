/*
 * Holds the string keys for delivery-address data: the address list and single address, their
 * fields, deletion and detail parameters, and the order-confirmation purchase and freight fields.
 * Each value is a literal field name, so spelling and case matter.
 */
package com.zalrorix.raindrop3.service.constant;

public interface AddressListApiConstant {
	public static final String DELIVERY_ADDRESS_LIST = "deliveryAddressList";
	public static final String DELIVERY_ADDRESS = "deliveryAddress";
	public static final String ID = "id";
	public static final String ADDRESSEE = "addressee";
	public static final String TEL = "tel";
	public static final String ADDRESS = "address";
	public static final String POST_CODE = "postCode";
	public static final String SET_DEFAULT = "setDefault";
	//删除发货地址的接口所需的2个参数，区分两个不同接口的一个参数
	public static final String OPERATE_TYPE = "operateType";
	//删除用到的两个
	public static final String CURR_ID = "currId";
	public static final String COUNT = "count";
	//详情接口需要的参数
	public static final String DELIVERY_ID = "delivery_id";
	//确认订单中返回的结构
	public static final String PURCHASES = "purchases";
	public static final String PURCHASE_TYPE = "purchase_type";
	public static final String FREIGHT = "freight";
	public static final String FREIGHT_FREE = "freight_free";
	public static final String PHONE_NUM = "phoneNum";
}
