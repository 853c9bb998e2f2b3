/*
 * Builds a category tree from a flat series of GoodsCategoryModel entries. addGoodsCategoryModel
 * groups each entry under its parent id. dispatchData then attaches each group as the child list
 * of the category whose id equals that parent id, and makes the group under parent id 0 the top
 * level. dispatchData must run after all entries are added. It empties the grouping table and the
 * flat list, so getGoodsCategoryModelList is only meaningful after that call.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/*商品大类列表*/
public class GoodsCategoryListModel extends BaseModel{
	private static final long serialVersionUID = 1123694937295129017L;
	
	/*第一级*/
	private ArrayList<GoodsCategoryModel> firstList = new ArrayList<GoodsCategoryModel>();
	private ArrayList<GoodsCategoryModel> allList = new ArrayList<GoodsCategoryModel>();
	/**
	 * Maps each parent id to its children in the order they arrived.
	 */
	private Hashtable<Long, ArrayList<GoodsCategoryModel>> table = new Hashtable<Long,ArrayList<GoodsCategoryModel>>();
	public GoodsCategoryListModel(){
		
	}
	public void addGoodsCategoryModel(GoodsCategoryModel model){
		long parentsId = model.getParentId();
		ArrayList<GoodsCategoryModel> list = null;
		// The first child seen for a parent starts a new list; later children append to it.
		if(table.get(parentsId) == null){
			list = new ArrayList<GoodsCategoryModel>();
		}else{
			list = table.get(parentsId);
		}
		list.add(model);
		table.put(parentsId, list);
		allList.add(model);
	}
	
	public void dispatchData(){
		Enumeration<Long> e = table.keys();
		while(e.hasMoreElements()){
			long key_parentsId = e.nextElement();
			ArrayList<GoodsCategoryModel> value = table.get(key_parentsId);
			// Scans every entry for each parent id, so the work grows with the number of parents
			// times the number of entries.
			for(int i=0; i<allList.size(); i++){
				GoodsCategoryModel model = allList.get(i);
				if(model.getCategoryId() == key_parentsId){
					model.setGoodsCategoryModel(value);
				}
			}
			// For example, ids 1 and 2 with parentId 0 and id 3 with parentId 1 leave firstList as
			// [1, 2], with category 1 holding [3].
			if(key_parentsId == 0){
				firstList = value;
			}
		}
		// Clearing the map and the flat list leaves the attached child lists intact, because the
		// models and firstList still hold those list objects.
		table.clear();
		allList.clear();
	}
	
	public ArrayList<GoodsCategoryModel> getGoodsCategoryModelList(){
		return firstList;
	}
}
