/*
 * Holds one cart line: id, title, image, selected attribute text, a double price, quantity, stock
 * count and a selection flag, and converts itself into a GoodsModel or a FavorModel.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class ShoppingCarModel extends BaseModel{
	private static final long serialVersionUID = -2748867020217170088L;
	private String id;
	private String title;
	private String img;
	private String carSelect;
	private double price;
	private int num;
	/**
	 * ShoppingCardModelList.mergeModelList sets this to -1 when the server sent no matching line,
	 * otherwise to the server's stock.
	 */
	private int storeNum;
	/**
	 * New lines start out selected.
	 */
	private boolean selected = true;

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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getCarSelect() {
		return carSelect;
	}
	public void setCarSelect(String carSelect) {
		this.carSelect = carSelect;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getStoreNum() {
		return storeNum;
	}
	public void setStoreNum(int storeNum) {
		this.storeNum = storeNum;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Price becomes text through String.valueOf, so 12.5 gives "12.5" and 3 gives "3.0";
	 * carSelect, num and stock are not carried over.
	 */
	public GoodsModel convertModel() {
		GoodsModel goodsModel = new GoodsModel();
		goodsModel.setId(id);
		goodsModel.setName(title);
		goodsModel.setImage(img);
		goodsModel.setPrice(String.valueOf(price));
		return goodsModel;
	}
	/**
	 * Copies only id and title; the favorite's url stays unset.
	 */
	public FavorModel convertModel(int classifyId) {
		FavorModel favorModel = new FavorModel();
		favorModel.setId(id);
		favorModel.setText(title);
		return favorModel;
	}
}
