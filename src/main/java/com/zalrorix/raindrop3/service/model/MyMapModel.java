/*
 * Plain map point with a long id, a name, and latitude and longitude kept as strings;
 * ShopModel.convertMapList and ShopDetailModel.convert fill it, putting each shop's lon into lng.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class MyMapModel extends BaseModel{
	private static final long serialVersionUID = 108815919688559594L;
	private long id;
	private String name;
	private String lat;
	private String lng;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
}
