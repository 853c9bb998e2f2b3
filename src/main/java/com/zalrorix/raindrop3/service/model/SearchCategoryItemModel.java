/*
 * Holds a string id and a display name for one search category item, stored and returned as given.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class SearchCategoryItemModel extends BaseModel{
	private static final long serialVersionUID = -1390049969443312164L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
