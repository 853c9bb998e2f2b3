/*
 * Wraps a list of ShopModel entries; the list is held by reference and is null until setShopList
 * is called.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class ShopModeList extends BaseModel{
	private static final long serialVersionUID = -2124401730947578636L;
	private List<ShopModel> shopList;

	public List<ShopModel> getShopList() {
		return shopList;
	}
	public void setShopList(List<ShopModel> shopList) {
		this.shopList = shopList;
	}
}
