/*
 * Tracks which items have been read, and only for module id 2. It keeps an in-memory set loaded
 * from ReadDBUtil and writes new ids through to storage. The first newInstance call creates the
 * shared helper and its DB util, and later calls ignore the context passed in. isRead loads the
 * set lazily on its first query, and clickItem depends on that load happening before it adds to
 * the set.
 */
package com.zalrorix.raindrop3.service.helper;

import android.content.Context;
import android.util.Log;

import com.zalrorix.raindrop3.service.db.ReadDBUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReadedServiceHelper {
	private static ReadedServiceHelper helper = null;
	private static ReadDBUtil readDBUtil=null;
	
	public static ReadedServiceHelper newInstance(Context context){
		if(helper==null){
			helper=new ReadedServiceHelper(context);
			readDBUtil=ReadDBUtil.newInstance(context);
		}
		return helper;
	}
	
	private Context context=null;
	private ReadedServiceHelper(Context context){
		this.context=context;
	}

	private Set<String> newsSet=null;
	/**
	 * Every module other than 2 reports unread.
	 */
	public boolean isRead(int moduleId, String txt) {	
		boolean isRead=false;
		switch(moduleId){
			// only module 2 (news) tracks read state
			case 2:{
				if(newsSet==null){
					getNewsReadSet(moduleId);
				}				
				isRead=newsSet.contains(txt);
				break;
			}
			default:
				break;
		}
		return isRead;
	}


	public void clickItem(int moduleId, String id) {	
		switch(moduleId){
			case 2:{				
				// Calling isRead first also loads newsSet, so the add below never runs on a null
				// set.
				boolean isRead=isRead(moduleId, id);
				if(!isRead){
					newsSet.add(id);
					// Memory and storage are updated together so the cached set matches the stored
					// list.
					readDBUtil.saveList(moduleId, id);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Reuses the existing set when there is one and refills it from storage. A null list from the
	 * DB leaves the set empty.
	 */
	private void getNewsReadSet(int moduleId){
		if(newsSet!=null){
			newsSet.clear();
		}else{
			newsSet=new HashSet<String>();
		}
		Log.e("tag", "readDBUtil = " + readDBUtil);
		List<String> list=readDBUtil.getList(moduleId);	
		if(list!=null){
			newsSet.addAll(list);
		}		
	}
}
