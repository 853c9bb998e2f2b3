package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class AboutAppModel extends BaseModel{
	private static final long serialVersionUID = -2594286595758202806L;
	private String copyRight;
	private String tel;
	private String url;

	public String getCopyRight() {
		return copyRight;
	}
	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
