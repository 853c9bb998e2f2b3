/*
 * Result of the version-update query; when the update flag is true, UpdateOSServiceHelper shows a
 * dialog whose message is describe and whose confirm button downloads the package from url.
 */
package com.zalrorix.android.model;

/**
 * 版本更新接口返回：是否有新版本、更新说明、安装包地址
 */
public class UpdateModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private boolean update;
	private String describe;
	private String url;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
