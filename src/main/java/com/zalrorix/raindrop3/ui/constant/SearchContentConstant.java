/*
 * Search category codes as strings "1" to "4": goods, news, atlas, shop.
 */
package com.zalrorix.raindrop3.ui.constant;

/** 搜索类别的code值 */
public interface SearchContentConstant {
	String CATEGORY_SEARCH_GOODS = "1";
	String CATEGORY_SEARCH_NEWS = "2";
	String CATEGORY_SEARCH_ALTAS = "3";
	String CATEGORY_SEARCH_SHOP = "4";

}
