/*
 * Holds one name and info string pair, as kept in the list of ShopDetailModel.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class ShopInfoModel extends BaseModel{
	private static final long serialVersionUID = -2027721930653261530L;
	private String name;
	private String info;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
