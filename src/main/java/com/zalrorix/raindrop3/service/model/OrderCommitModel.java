/*
 * Holds a committed order's number and total as strings and an int method code; values are stored
 * unparsed, so a total such as "12.50" stays text.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class OrderCommitModel extends BaseModel{
	private static final long serialVersionUID = -4279572224341087671L;
	private String no;
	private String total;
	private int method;

	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public int getMethod() {
		return method;
	}
	public void setMethod(int method) {
		this.method = method;
	}
}
