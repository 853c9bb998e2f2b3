/*
 * Adds no members of its own; callers use only the error flag and message it inherits from
 * BaseModel.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class ResultModel extends BaseModel {
	private static final long serialVersionUID = -7758131181551534669L;
	public ResultModel() {
		super();
	}
}
