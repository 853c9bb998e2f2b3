/*
 * Keeps a list of search category items that grows one item at a time, in call order.
 * getSearchList returns that same list object, not a copy, so callers share and can change its
 * contents.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class SearchCategoryModel extends BaseModel {
	
	private static final long serialVersionUID = 4582717821441878863L;
	private ArrayList<SearchCategoryItemModel> list = new ArrayList<SearchCategoryItemModel>();
	
	public SearchCategoryModel() {
		super();
	}
	
	public void addSearchCategoryItemModel(SearchCategoryItemModel e) {
		list.add(e);
	}
	
	public ArrayList<SearchCategoryItemModel> getSearchList(){
		return list;
	}

}
