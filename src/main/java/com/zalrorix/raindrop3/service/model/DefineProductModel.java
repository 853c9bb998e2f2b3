/*
 * Pairs a category list with a goods page for one product view. Both fields start null and are
 * filled through their setters.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class DefineProductModel extends BaseModel{
	private static final long serialVersionUID = 6676232191192780333L;
	private CategoryListModel categoryList = null;
	private DefineGoodsListModel goodsList = null;
	public DefineProductModel(){
		
	}
	public CategoryListModel getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(CategoryListModel categoryList) {
		this.categoryList = categoryList;
	}
	public DefineGoodsListModel getGoodsList() {
		return goodsList;
	}
	/**
	 * This is the only setter for goodsList, so callers must use this name.
	 */
	public void setGooldsList(DefineGoodsListModel goodsList) {
		this.goodsList = goodsList;
	}
}
