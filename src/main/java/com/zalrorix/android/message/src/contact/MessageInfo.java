/*
 * Serializable holder for one message; id carries the server number when parsed from the service,
 * and the local row id once DatabaseManager.insert stores it or getListMsg reads it.
 */
package com.zalrorix.android.message.src.contact;

import java.io.Serializable;

/**
 * 站内消息
 */
public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;			// 本地编号
	private String content;
	private String datetime;
	private String imgUrl;
	/**
	 * New instances start unread; parse never sets it, so inserted server messages are stored as
	 * '0'.
	 */
	private String isReaded = "0";	// "0"未读 "1"已读

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(String isReaded) {
		this.isReaded = isReaded;
	}
}
