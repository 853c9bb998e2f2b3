/*
 * Holds keys for the shopping cart: cart list, item id, selection, count and price, the delivery
 * address fields and freight fields, with company, user and paging keys inherited from the base.
 */
package com.zalrorix.raindrop3.service.constant;

public interface ShoppingCarApiConstant extends BaseRaindrop3ApiConstant {

	public static final String ADDRESS = "address";
	public static final String DELIVERY_ID = "delivery_id";
	public static final String ADDRESSEE = "addressee";
	public static final String PHONENUM = "phoneNum";
	public static final String POSTCODE = "postCode";
	public static final String CART_LIST = "cart_list";
	public static final String CART_ID = "cart_id";
	public static final String CART_SELECT = "cart_select";
	public static final String CART = "cart";
	public static final String CART_COUNT = "cart_count";
	public static final String CART_PRICE = "cart_price";
	/**
	 * The camelCase deliveryAddress is a different key from the plain address key above.
	 */
	public static final String DELIVERYADDRESS = "deliveryAddress";
	public static final String FREIGHT = "freight";
	public static final String FREIGHT_FREE = "freight_free";
	public static final String TEL = "tel";
}
