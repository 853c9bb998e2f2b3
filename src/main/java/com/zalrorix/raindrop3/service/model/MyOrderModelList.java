/*
 * Serializable wrapper around a list of MyOrderModel orders. The list stays null until setList is
 * called, and getList returns that same reference.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class MyOrderModelList extends BaseModel{
	private static final long serialVersionUID = -8044360966134544976L;

	private List<MyOrderModel> list;

	public List<MyOrderModel> getList() {
		return list;
	}

	public void setList(List<MyOrderModel> list) {
		this.list = list;
	}
}
