/*
 * Holds an id, display text and URL; GoodsModel, NewsModel, ShopDetailModel and ShoppingCarModel
 * build these in their convertModel methods, and of those only NewsModel sets the URL.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class FavorModel extends BaseModel{
	private static final long serialVersionUID = 2506359409176958279L;
	private String id;
	private String text;
	private String url;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
