/*
 * Holds one shop's id, name, image, location text, distance text, coordinates and style id, with a
 * static helper that turns a list of shops into map points.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ShopModel extends BaseModel{
	private static final long serialVersionUID = 533102927380449925L;
	private long id;
	private String name;
	private String image;
	private String location;
	private String distance;
	private String lat;
	private String lon;
	private int styleId;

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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}
	/**
	 * Builds one new MyMapModel per shop in input order, reading the private lat and lon fields
	 * directly since they have no getters, with lon going into lng. An empty input gives an empty
	 * list, and shopList must not be null.
	 */
	public static List<MyMapModel> convertMapList(List<ShopModel> shopList) {
		List<MyMapModel> mapList = new ArrayList<MyMapModel>();
		for (ShopModel shop : shopList) {
			MyMapModel mapModel = new MyMapModel();
			mapModel.setId(shop.id);
			mapModel.setName(shop.name);
			mapModel.setLat(shop.lat);
			mapModel.setLng(shop.lon);
			mapList.add(mapModel);
		}
		return mapList;
	}
}
