/*
 * Holds a product's id, name, image, price and original price as strings, plus a state string, and
 * can turn itself into a FavorModel.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class GoodsModel extends BaseModel{
	private static final long serialVersionUID = 4164561505154033536L;
	private String id;
	private String name;
	private String image;
	private String price;
	private String original;
	private String state;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOriginal() {
		return original;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Copies id into the favorite's id and name into its text; the favorite's url stays null.
	 */
	public FavorModel convertModel(int classifyId) {
		FavorModel favorModel = new FavorModel();
		favorModel.setId(id);
		favorModel.setText(name);
		return favorModel;
	}
}
