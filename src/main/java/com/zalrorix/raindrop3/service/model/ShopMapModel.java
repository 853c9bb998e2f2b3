/*
 * Groups a list of ShopMapDetailModel entries under an int id and a title; the list is null until
 * set and is stored and returned by reference.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class ShopMapModel extends BaseModel{
	private static final long serialVersionUID = -2091056204946908767L;
	private int id;
	private String title;
	private List<ShopMapDetailModel> list;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ShopMapDetailModel> getList() {
		return list;
	}
	public void setList(List<ShopMapDetailModel> list) {
		this.list = list;
	}
}
