/*
 * Holds one atlas entry: its id, theme, cover image and intro as strings, plus a nested
 * AtlasImgListModel reference.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class AtlasListItemModel extends BaseModel{
	private static final long serialVersionUID = 3557107980345619383L;
	private String id;
	private String theme;
	private String themeImg;
	private String intro;
	/**
	 * null until it is set; the getter returns the same reference that was stored.
	 */
	private AtlasImgListModel atlasImgListModel;

	public void setId(String id) {
		this.id = id;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getThemeImg() {
		return themeImg;
	}
	public void setThemeImg(String themeImg) {
		this.themeImg = themeImg;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public AtlasImgListModel getAtlasImgListModel() {
		return atlasImgListModel;
	}
	public void setAtlasImgListModel(AtlasImgListModel atlasImgListModel) {
		this.atlasImgListModel = atlasImgListModel;
	}
}
