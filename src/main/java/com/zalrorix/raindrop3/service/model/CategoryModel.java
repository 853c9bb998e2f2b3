/*
 * Holds a category id and title as strings, with plain getters and setters.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class CategoryModel extends BaseModel{
	private static final long serialVersionUID = 756071514560136108L;
	private String id;
	private String title;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
