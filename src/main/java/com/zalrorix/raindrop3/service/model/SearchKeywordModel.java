/*
 * Holds a key, name and url plus a growing list of search keywords; key can be set but not read
 * through this class.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordModel extends BaseModel{
	private static final long serialVersionUID = 1710587739870738922L;
	private String key;
	private String name;
	private String url;
	/**
	 * Starts as an empty ArrayList so addSearchKey works without setup; getSearchKeyList returns
	 * this live list, so outside changes show here, and duplicate keywords are kept.
	 */
	private List<String> searchKeyList = new ArrayList<String>();

	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<String> getSearchKeyList() {
		return searchKeyList;
	}
	public void addSearchKey(String searchKey) {
		searchKeyList.add(searchKey);
	}
}
