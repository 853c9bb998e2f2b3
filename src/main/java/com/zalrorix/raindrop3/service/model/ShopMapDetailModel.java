/*
 * Holds an int id and a detail string; ShopMapModel keeps a list of these under a title.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class ShopMapDetailModel extends BaseModel{
	private static final long serialVersionUID = -166281352887178307L;
	private int id;
	private String detail;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
