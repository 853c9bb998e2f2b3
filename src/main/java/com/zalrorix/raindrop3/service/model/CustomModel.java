/*
 * Pairs a name string with a value string in a serializable BaseModel; the setters store what they
 * receive, null included, and the getters return it unchanged.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class CustomModel extends BaseModel{
	private static final long serialVersionUID = -1873307701629705920L;
	private String customName;
	private String customValue;

	public String getCustomName() {
		return customName;
	}
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	public String getCustomValue() {
		return customValue;
	}
	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}
}
