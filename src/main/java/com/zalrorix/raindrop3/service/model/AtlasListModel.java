/*
 * Collects AtlasListItemModel entries in insertion order. getAtlasModelList hands out the backing
 * list itself.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class AtlasListModel extends BaseModel{
	private static final long serialVersionUID = -1515531099020098933L;
	private ArrayList<AtlasListItemModel> list = new ArrayList<AtlasListItemModel>();
	public AtlasListModel(){
		
	}
	public void addAtlasModel(AtlasListItemModel atlasModel){
		this.list.add(atlasModel);
	}
	public ArrayList<AtlasListItemModel> getAtlasModelList(){
		return this.list;
	}
}
