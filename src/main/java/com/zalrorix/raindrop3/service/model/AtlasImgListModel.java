/*
 * Collects AtlasImgListItemModel entries in the order they are added. The getter returns the live
 * backing list, so changes made through it change this model.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class AtlasImgListModel extends BaseModel{
	private static final long serialVersionUID = 1596722522234014083L;
	private ArrayList<AtlasImgListItemModel> list = new ArrayList<AtlasImgListItemModel>();
	public AtlasImgListModel(){
		
	}
	public void addAtlasImgListItemModel(AtlasImgListItemModel atlasImgListItemModel){
		this.list.add(atlasImgListItemModel);
	}
	public ArrayList<AtlasImgListItemModel> getAtlasImgListItemModelList(){
		return this.list;
	}
}
