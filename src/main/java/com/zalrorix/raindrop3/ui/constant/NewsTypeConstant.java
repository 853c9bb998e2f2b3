package com.zalrorix.raindrop3.ui.constant;

/**新闻类型常量*/
public interface NewsTypeConstant {

	/**普通资讯*/
	int NEWSTYPE_COMMON = 0;
	/**专题资讯*/
	int NEWSTYPE_TOPIC = 1;
	/**视频资讯*/
	int NEWSTYPE_VEDIO = 2;
	/**链接资讯*/
	int NEWSTYPE_LINK = 3;
}
