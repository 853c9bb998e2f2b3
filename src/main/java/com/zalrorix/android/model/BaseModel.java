/*
 * Serializable base for data models carrying an error flag, the server's message and paging state;
 * both flags start false and page starts at 0.
 */
package com.zalrorix.android.model;

import java.io.Serializable;

/**
 * 所有数据模型的基类：出错标志、提示信息、分页信息
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 是否出错 */
	private boolean isError = false;
	/** 服务器返回的提示信息 */
	private String msg;
	/** 是否还有下一页 */
	private boolean hasNext = false;
	/** 当前页 */
	private int page;

	public boolean isError() {
		return isError;
	}

	public void setIsError(boolean isError) {
		this.isError = isError;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean hasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
