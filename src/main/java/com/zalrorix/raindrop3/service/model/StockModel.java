/*
 * Pairs an attribute string with an int stock count for that attribute; an unset count reads 0.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class StockModel extends BaseModel{
	private static final long serialVersionUID = 3679082563207204106L;
	private String attr;
	private int count;

	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
