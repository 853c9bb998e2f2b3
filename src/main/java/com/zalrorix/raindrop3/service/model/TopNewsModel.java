/*
 * Holds one headline item with string id, title, image and url plus an int type; unlike NewsModel
 * it has no info text and no conversion to FavorModel.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class TopNewsModel extends BaseModel{
	private static final long serialVersionUID = 1175817758154653679L;
	private String id;
	private String title;
	private String image;
	private String url;
	private int type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
