/*
 * Holds one comment's user, content and date, all strings; the date is kept as text and never
 * parsed.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class CommentListItemModel extends BaseModel{
	private static final long serialVersionUID = -4429884405087146515L;
	private String user;
	private String content;
	private String date;

	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
