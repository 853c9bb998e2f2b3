/*
 * Keeps CategoryModel entries in the order added and returns the backing list itself. Unlike its
 * siblings, it does not extend BaseModel.
 */
package com.zalrorix.raindrop3.service.model;

import java.util.ArrayList;

public class CategoryListModel {
	private ArrayList<CategoryModel> list = new ArrayList<CategoryModel>();
	public CategoryListModel(){
		
	}
	public void addCategory(CategoryModel category){
		list.add(category);
	}
	public ArrayList<CategoryModel> getCategoryList(){
		return list;
	}
}
