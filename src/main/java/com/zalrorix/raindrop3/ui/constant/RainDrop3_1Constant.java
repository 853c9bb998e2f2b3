/*
 * Shared tags and ids: three animation tags numbered up from 190, a fragment tag, a menu intent
 * filter suffix, and menu index ids.
 */
package com.zalrorix.raindrop3.ui.constant;

public interface RainDrop3_1Constant {
	int START_ANIMATION_TAG = 190;
	/**
	 * Each tag is one above the one before: 190 + 1 = 191, and TOUCH_BACK_ANIMATION_TAG is 192.
	 */
	int BACK_ANIMATION_TAG = START_ANIMATION_TAG + 1;
	int TOUCH_BACK_ANIMATION_TAG = BACK_ANIMATION_TAG + 1;
	String INDEX_FRAGMENT_TAG = "Index_fragment_tag";
	String MENU_INTENT_FILTER  = "." + "menu";
	//菜单系统的index
	/**
	 * 资讯的索引
	 */
	int NEWS_INFO_ID = 1;
	/**
	 * 商品的索引
	 */
	int PRODUCT_INFO_ID = 2;
	/**
	 * 图集的索引
	 */
	int ATLAS_INFO_ID = 3;
	/**
	 * 附近商家的索引
	 */
	int NEARBY_SHOPS_INFO_ID = 4;
	/**
	 * 更多的索引
	 */
	int MORE_INFO_ID = 10;
	/**
	 * 搜索的索引
	 */
	int SEARCH_INFO_ID = 11;
	/**
	 * 设置的索引
	 */
	int SETTING_INFO_ID = 12;
	/**
	 * 个人信息的索引
	 */
	int PERSON_INFO_ID = 13;
	
}
