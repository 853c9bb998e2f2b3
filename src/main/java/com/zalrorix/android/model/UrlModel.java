/*
 * Bean extending BaseModel that holds the three base addresses returned by the domain lookup: main
 * site, member center and message service, kept as plain strings with no validation.
 */
package com.zalrorix.android.model;

/**
 * 域名获取接口返回的主站、会员中心、信息束地址
 */
public class UrlModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String appUrl;
	private String memberUrl;
	private String messageUrl;

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getMemberUrl() {
		return memberUrl;
	}

	public void setMemberUrl(String memberUrl) {
		this.memberUrl = memberUrl;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}
}
