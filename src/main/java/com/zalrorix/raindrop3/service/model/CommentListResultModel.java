/*
 * Serializable page of comment items, with a page flag string and the page number requested. Items
 * are appended in order and returned through the live list.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class CommentListResultModel extends BaseModel{
	private static final long serialVersionUID = 4294194537854276994L;
	private String pageFlag = null;
	private ArrayList<CommentListItemModel> list = new ArrayList<CommentListItemModel>();
	/**
	 * The page number starts at 1 unless setRequestPage changes it.
	 */
	private int requestPage = 1;
	public String getPageFlag() {
		return pageFlag;
	}
	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
	public int getRequestPage() {
		return requestPage;
	}
	public void setRequestPage(int requestPage) {
		this.requestPage = requestPage;
	}
	public void addCommentListItem(CommentListItemModel item){
		this.list.add(item);
	}
	public ArrayList<CommentListItemModel> getCommentList(){
		return this.list;
	}
}
