package com.zalrorix.raindrop3.ui.constant;

/** Activity之间通信使用到的IntentFillter常量 */
public class IntentFillterConstant {
	/** 新闻数据改变广播 */
	public static final String NEWS_DATA_CHANGE = "news_data_change";
	/** 新闻数据改变广播中position参数的key */
	public static final String NEWS_DATA_CHANGE_POSTION = "postion";
	/** 新闻数据改变广播中oldPosition参数的key */
	public static final String NEWS_DATA_CHANGE_OLD_POSTION = "old_postion";
	/** 新闻数据改变广播中缓存数据参数的key */
	public static final String NEWS_DATA_CHANGE_CACHE_DATA = "cache_data";
}
