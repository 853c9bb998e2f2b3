/*
 * Holds a name and value string pair in a serializable BaseModel, with plain accessors and no
 * checks.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class PurchaseModel extends BaseModel{
	private static final long serialVersionUID = 1969786508024294602L;
	private String name;
	private String value;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
