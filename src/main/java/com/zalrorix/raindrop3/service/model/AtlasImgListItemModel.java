/*
 * Holds one image of an atlas: id, title, URL, intro and theme, all strings stored as given
 * without any check.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class AtlasImgListItemModel extends BaseModel{
	private static final long serialVersionUID = -3035308705282633416L;
	private String imgId;
	private String imgTitle;
	/**
	 * The URL is kept as raw text and never checked.
	 */
	private String imgUrl;
	private String imgIntro;
	private String theme;

	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	public String getImgTitle() {
		return imgTitle;
	}
	public void setImgTitle(String imgTitle) {
		this.imgTitle = imgTitle;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setImgIntro(String imgIntro) {
		this.imgIntro = imgIntro;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
}
