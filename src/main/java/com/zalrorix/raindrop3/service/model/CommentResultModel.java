/*
 * Adds no fields or methods to BaseModel.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class CommentResultModel extends BaseModel{
	private static final long serialVersionUID = 1823554072490171812L;

}
