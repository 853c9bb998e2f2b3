/*
 * Table and column names for favourites. Extending the base interface gives implementers the
 * database name and version too.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface FavorTableDBConstant extends BaseFavorDBConstant {
	
	public static final String T_DATA = "t_favor";
	
	public static final String DATA_ID = "id";
	public static final String DATA_MODEL_ID = "modelId";
	public static final String DATA_TYPE = "type";
	public static final String DATA_JSON_STR = "jsonStr";
	public static final String DATA_TIME = "time";
}
