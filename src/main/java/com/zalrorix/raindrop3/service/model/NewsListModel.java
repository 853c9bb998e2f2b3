/*
 * Collects news items through addNews in the order they are added, next to a page flag string that
 * starts as null. getNews returns the list field itself rather than a copy, so any change made
 * through it changes this model.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class NewsListModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String pageFlag=null;
	private ArrayList<NewsModel> list = new ArrayList<NewsModel>();
	public NewsListModel() {
		super();
	}
	public String getPageFlag() {
		return pageFlag;
	}
	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
	public void addNews(NewsModel e){
		list.add(e);
	}
	public ArrayList<NewsModel> getNews(){
		return list;
	}

}
