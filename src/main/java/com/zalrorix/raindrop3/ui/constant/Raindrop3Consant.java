/*
 * Shared keys, a page size of 20, and list load modes: 0 initial load, 1 pull refresh, 2 load more
 * at the end.
 */
package com.zalrorix.raindrop3.ui.constant;

public interface Raindrop3Consant {
	/**
	 * 资讯数据Key
	 */
	String NEWS = "news";
	/**
	 * 分页大小
	 */
	int PAGE_SIZE = 20;

	/**
	 * 读取模式
	 */
	int LOAD_MODE = 0;
	/**
	 * 下拉刷新
	 */
	int REFRESH_MODE = 1;
	/**
	 * 加载更多，列表末尾查看更多
	 */
	int MORE_MODE = 2;

	String SPLASH_SCREEN_INTENT = "._home"+".activity";
	String INTENT_KEY = "intentKey";
}
