/*
 * Pairs a GoodsTopModel with a GoodsCategoryListModel for one goods level. Both start null until
 * their setters run.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class GoodsLevelModel extends BaseModel{
	private static final long serialVersionUID = -3936950720200350400L;
	private GoodsTopModel topModel = null;
	private GoodsCategoryListModel listModel = null;
	public GoodsLevelModel(){
		
	}
	public GoodsTopModel getTopModel() {
		return topModel;
	}
	public void setTopModel(GoodsTopModel topModel) {
		this.topModel = topModel;
	}
	public GoodsCategoryListModel getListModel() {
		return listModel;
	}
	public void setListModel(GoodsCategoryListModel listModel) {
		this.listModel = listModel;
	}
}
