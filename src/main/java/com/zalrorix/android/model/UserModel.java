/*
 * Logged-in user bean extending BaseModel; it carries only the user name through plain accessors.
 */
package com.zalrorix.android.model;

/**
 * 登录用户
 */
public class UserModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
