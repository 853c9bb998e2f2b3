/*
 * Stores cart items for whichever user LoginInterceptor reports at the time of each call. Every
 * operation opens a ShoppingCarDBUtil for that user. Each entry is keyed by the item's getId()
 * joined with its getCarSelect(), so one item with different selections is kept as separate rows.
 * getList turns the stored JSON strings back into ShoppingCarModel objects with Gson.
 */
package com.zalrorix.raindrop3.service.helper;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.db.ShoppingCarDBUtil;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarServiceHelper {
	private Context context = null;
	
	public ShoppingCarServiceHelper(Context context) {
		this.context = context;
	}
	public boolean save(ShoppingCarModel model){
		// The key built here is the same id-plus-carSelect pair that update and clear build, and
		// remove expects those same two parts.
		return ShoppingCarDBUtil.newInstance(context, LoginInterceptor.getUser(context)).saveList(model.getId()+model.getCarSelect(),model);
		
	}
	/**
	 * Returns false only for a null list. Per-item update results are not checked, so true does
	 * not mean every row changed.
	 */
	public boolean update(List<ShoppingCarModel> allList){
		if(allList==null){
			return false;
		}
		int length=allList.size();
		for(int i=0;i<length;i++){
			ShoppingCarModel tempModel=allList.get(i);
			ShoppingCarDBUtil.newInstance(context, LoginInterceptor.getUser(context)).update(tempModel.getId()+tempModel.getCarSelect(),tempModel);
		}
		return true;
	}
	/**
	 * Builds the key as id followed by type, matching the key that save writes.
	 */
	public boolean remove(String id,String type){
		return ShoppingCarDBUtil.newInstance(context, LoginInterceptor.getUser(context)).remove(id+type);
	}
	//清除选中
	public boolean clear(List<ShoppingCarModel> remove){
		// A null list returns false. Otherwise the key of each entry is removed and true is
		// returned, whatever the individual removals report.
		if(remove==null){
			return false;
		}
		int length=remove.size();
		for(int i=0;i<length;i++){
			ShoppingCarDBUtil.newInstance(context, LoginInterceptor.getUser(context)).remove(remove.get(i).getId()+remove.get(i).getCarSelect());
		}
		return true;
	}
	/**
	 * Returns null, not an empty list, when storage holds nothing, so callers must check for null.
	 */
	public List<ShoppingCarModel> getList() {	
		List<ShoppingCarModel> modelList = null;
		
		List<String> list = ShoppingCarDBUtil.newInstance(context, LoginInterceptor.getUser(context)).getList();
		if(list != null && !list.isEmpty()){
			modelList = new ArrayList<ShoppingCarModel>();
			ShoppingCarModel model;
			Gson gson = new Gson();
			int size = list.size();
			for(int i=0; i<size; i++){
				Log.e("", list.get(i));
				// Each stored string is parsed back into one model, keeping storage order.
				model = gson.fromJson(list.get(i), ShoppingCarModel.class);
				modelList.add(model);				
			}
		}
		
		return modelList;
	}
	
}
