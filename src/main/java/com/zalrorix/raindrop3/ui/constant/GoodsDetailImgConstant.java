package com.zalrorix.raindrop3.ui.constant;

/**
 * 商品详情大图 内容Intent常量
 */
public interface GoodsDetailImgConstant {

	/**
	 * 要浏览图片的对应索引
	 */
	String INDEX = "INDEX";

}
