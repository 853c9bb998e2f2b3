package com.zalrorix.raindrop3.ui.constant;

/**
 * 自定义栏目的常量
 */
public interface DefineConstant {

	/**
	 * 不是自定义栏目的PageViewId
	 */
	int NEXT_DEFINE = 0;

	/**
	 * 转到商品列表
	 */
	int NEXT_PRODUCT_LIST = 1;

	/**
	 * 转到商品详情
	 */
	int NEXT_PRODUCT_DETAIL = 2;

	/**
	 * 转到资讯列表
	 */
	int NEXT_NEWS_LIST = 3;

	/**
	 * 转到资讯详情
	 */
	int NEXT_NEWS_DETAIL = 4;

	/**
	 * 转到图集列表
	 */
	int NEXT_ATLAS_LIST = 5;

	/**
	 * 转到商家列表
	 */
	int NEXT_SHOP_LIST = 6;

	/**
	 * 转到商家详情
	 */
	int NEXT_SHOP_DETAIL = 7;

	/**
	 * 转到商品搜索列表
	 */
	int NEXT_PRODUCT_SEARCH = 8;

	/**
	 * 转到资讯搜索列表
	 */
	int NEXT_NEWS_SEARCH = 9;

	/**
	 * 转到图集搜索列表
	 */
	int NEXT_ATLAS_SEARCH = 10;

	/**
	 * 转到商家搜索列表
	 */
	int NEXT_SHOP_SEARCH = 11;

	/**
	 * 跳转到网页页面
	 */
	int NEXT_URL = 12;
}
