/*
 * Holds the string keys for a goods record and the goods wrapper key.
 */
package com.zalrorix.raindrop3.service.constant;

public interface GoodsApiConstant {

	/**
	 * The GOODS_ prefix is only in the constant names; the literals are bare keys such as id.
	 */
	public static final String GOODS_ID = "id";
	public static final String GOODS_COMPANY_ID = "company_id";
	public static final String GOODS_CATEGORY_ID = "category_id";
	public static final String GOODS_NAME = "name";
	public static final String GOODS_IMAGE = "image";
	public static final String GOODS_ORIGINAL = "original";
	public static final String GOODS_PRICE = "price";
	public static final String GOODS_STATE = "state";
	public static final String GOODS_SORT = "sort";
	public static final String GOODS = "goods";
}
