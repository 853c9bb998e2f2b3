/*
 * Holds a shop's details (id, name, image, description, phone, location, cricle, service, url,
 * coordinates, a has-goods flag and a list of ShopInfoModel entries) and converts itself into a
 * map point or a favorite. lat and lon have only setters, so convert is the way the coordinates
 * leave this object.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class ShopDetailModel extends BaseModel{
	private static final long serialVersionUID = 666802238508269699L;
	private long id;
	private String name;
	private String image;
	private String desc;
	private String tel;
	private String location;
	private String cricle;
	private String service;
	private String url;
	private String lat;
	private String lon;
	private boolean hasGoods;
	/**
	 * Name and info pairs for the shop; null until setList is called.
	 */
	private List<ShopInfoModel> list;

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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getCricle() {
		return cricle;
	}
	public void setCricle(String cricle) {
		this.cricle = cricle;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public boolean isHasGoods() {
		return hasGoods;
	}
	public void setHasGoods(boolean hasGoods) {
		this.hasGoods = hasGoods;
	}
	public List<ShopInfoModel> getList() {
		return list;
	}
	public void setList(List<ShopInfoModel> list) {
		this.list = list;
	}
	/**
	 * Builds a MyMapModel: id, name and lat copy straight across and lon goes into lng, so lat
	 * "30.1" and lon "120.2" give a point with lat "30.1" and lng "120.2".
	 */
	public MyMapModel convert() {
		MyMapModel mapModel = new MyMapModel();
		mapModel.setId(id);
		mapModel.setName(name);
		mapModel.setLat(lat);
		mapModel.setLng(lon);
		return mapModel;
	}
	/**
	 * Turns the long id into text with String.valueOf, so id 42 becomes "42"; name becomes the
	 * favorite's text and its url stays unset.
	 */
	public FavorModel convertModel(int classifyId) {
		FavorModel favorModel = new FavorModel();
		favorModel.setId(String.valueOf(id));
		favorModel.setText(name);
		return favorModel;
	}
}
