/*
 * Bean extending BaseModel that carries one image for full-size viewing: its address and a
 * description text, each stored as given by its setter.
 */
package com.zalrorix.android.model;

/**
 * 大图浏览用的图片：地址和描述
 */
public class RichImageModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private String imageDesc;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageDesc(String imageDesc) {
		this.imageDesc = imageDesc;
	}
}
