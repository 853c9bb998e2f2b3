/*
 * Holds an image URL together with a list of ContactUsModel entries in a serializable BaseModel;
 * both fields are stored and returned as given and stay null until set.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class ContactUsModelList extends BaseModel{
	private static final long serialVersionUID = -2588308807848623074L;
	private String imgUrl;
	private List<ContactUsModel> list;

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public List<ContactUsModel> getList() {
		return list;
	}
	public void setList(List<ContactUsModel> list) {
		this.list = list;
	}
}
