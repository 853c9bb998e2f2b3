/*
 * Holds one news item with string id, title, info, image and url plus an int type, and converts
 * itself into a FavorModel.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class NewsModel extends BaseModel{
	private static final long serialVersionUID = -4394693251587097492L;
	private String id;
	private String title;
	private String info;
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
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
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
	/**
	 * Copies id, title as text, and url into a new favorite; info, image and type are not carried
	 * over, and the strings are the same references as in this item.
	 */
	public FavorModel convertModel(int classifyId) {
		FavorModel favorModel = new FavorModel();
		favorModel.setId(id);
		favorModel.setText(title);
		favorModel.setUrl(url);
		return favorModel;
	}
}
