/*
 * Table and column names for read records. It extends the base interface to carry the database
 * name and version.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface ReadTableDBConstant extends BaseReadDBConstant {

	public static final String T_DATA = "t_read";
	
	public static final String DATA_ID = "id";
	public static final String DATA_MODEL_ID = "modelId";
	public static final String DATA_DATA_ID = "dataId";
	public static final String DATA_TIME = "time";

}
