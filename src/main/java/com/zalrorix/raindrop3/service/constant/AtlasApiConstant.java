/*
 * Holds the string keys for atlas data: themes, image lists, per-image id, link and title, and the
 * owning channel id.
 */
package com.zalrorix.raindrop3.service.constant;

public interface AtlasApiConstant {

	 String THEME_IMG = "theme_img";
	 String THEME = "theme";
	 String ATLAS = "atlas";
	 String ATLAS_IMG = "atlas_img";
	 String ATLAS_IMG_LIST = "atlas_img_list";

	 String INTRO = "intro";
	 String ID = "id";
	 String IMG_ID = "img_id";
	 String IMG_URL = "img_url";
	 String IMG_TITLE = "img_title";
	 
	 String CHANNEL_ID = "channel_id";//频道id
}
