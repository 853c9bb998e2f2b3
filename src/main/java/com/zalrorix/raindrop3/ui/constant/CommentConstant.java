package com.zalrorix.raindrop3.ui.constant;

/** 评论类型 */
public interface CommentConstant {

	/**
	 * 主题资讯评论
	 */
	int COMMENT_NEW = 1;

	/**
	 * 商品评论
	 */
	int COMMENT_GOODS = 2;

	/**
	 * 图集评论
	 */
	int COMMENT_ALATS = 3;

	/**
	 * 商家评论
	 */
	int COMMENT_SHOP = 4;
}
