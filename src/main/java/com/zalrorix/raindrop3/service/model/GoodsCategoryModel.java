/*
 * Describes one goods category with id, parent id, name, image, description and a leaf flag, and
 * can hold child categories of the same type. Instances therefore form a tree linked both by
 * parentId and by the child list.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryModel extends BaseModel{
	private static final long serialVersionUID = 2582402266623357611L;
	private int categoryId;
	private int parentId;
	private String categoryName;
	private String image;
	private String desc;
	private int styleId;
	/**
	 * Plain boolean that defaults to false; nothing here checks it against whether the child list
	 * is empty.
	 */
	private boolean leaf;
	/**
	 * The setter takes an ArrayList but getGoodsCategoryModelList hands it back as a List; it is
	 * null until set, so code walking the tree must allow for a missing child list.
	 */
	private ArrayList<GoodsCategoryModel> goodsCategoryModel;

	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}
	public boolean isLeaf() {
		return leaf;
	}
	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
	public void setGoodsCategoryModel(ArrayList<GoodsCategoryModel> goodsCategoryModel) {
		this.goodsCategoryModel = goodsCategoryModel;
	}
	public List<GoodsCategoryModel> getGoodsCategoryModelList() {
		return goodsCategoryModel;
	}
}
