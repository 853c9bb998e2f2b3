package com.zalrorix.raindrop3.ui.constant;

/**
 * 商品列表 内容Intent常量
 */
public interface GoodsListConstant {

	/**
	 * 内容列表Key
	 */
	String KEY = "GOODSLIST";

}
