/*
 * Holds keys for news data: channel and paging parameters, the headline and news lists with image,
 * title and link, and the category list. It extends no base, so it declares its own page_flag and
 * count, which match the shared base literals.
 */
package com.zalrorix.raindrop3.service.constant;

public interface NewsInterfaceConstant {
	public static final String CHANNEL_ID = "channel_id";
	public static final String PAGE_FLAG = "page_flag";
	public static final String COUNT = "count";
	public static final String ID = "id";

	// 头条list的标签
	public static final String TYPE = "type";
	public static final String CATEGORYID = "category_id";
	public static final String TOP_NEWS = "top_news";
	// 资讯和头条本有的标签
	public static final String NEWS_LIST = "news_list";
	public static final String NEWS = "news";
	public static final String IMAGE = "image";
	public static final String TITLE = "title";
	public static final String URL = "url";
	
	//类别的acticvity的list的标签
	public static final String CATEGORY_LIST = "category_list";
	public static final String CATEGORY = "category";
	public static final String INFO = "info";
}
