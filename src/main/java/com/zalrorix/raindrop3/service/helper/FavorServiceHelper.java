/*
 * Reads and writes favorite records keyed by an int type and a string id. Each call opens a
 * FavorDBUtil with the stored context and an empty name, and hands its boolean or list result
 * straight back.
 */
package com.zalrorix.raindrop3.service.helper;

import android.content.Context;

import com.zalrorix.raindrop3.service.db.FavorDBUtil;

import java.util.List;

public class FavorServiceHelper {
	private Context context =null;
	public FavorServiceHelper(Context context){
		this.context=context;
	}
	/**
	 * The content is stored under the type and id pair, and the return value is whatever saveList
	 * reports.
	 */
	public boolean favor(int type,String id,String content){
		return FavorDBUtil.newInstance(context, "").saveList(type, id, content);
		
	}
	public List<String> getFavor(int type){
		return FavorDBUtil.newInstance(context, "").getList(type);
	}
	public boolean unFavor(int type,String id){
		return FavorDBUtil.newInstance(context, "").remove(type, id);
	}
	public boolean clearFavor(int type){
		return FavorDBUtil.newInstance(context, "").removeList(type);
	}
	public boolean isFavor(int type,String id){
		return FavorDBUtil.newInstance(context, "").isExist(type, id);
	}
	/**
	 * Unlike isFavor, this checks only whether the type holds any entry at all, whatever its id.
	 */
	public boolean haveFavor(int type){
		return FavorDBUtil.newInstance(context, "").isExist(type);
	}
}
