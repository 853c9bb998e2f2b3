/*
 * Holds an int id, a name, an image string and a style id for one entry; styleId can be set but
 * this class offers no getter for it.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class GoodsTopModel extends BaseModel{
	private static final long serialVersionUID = 2869696526202976489L;
	private int id;
	private String name;
	private String img;
	private int styleId;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}
}
