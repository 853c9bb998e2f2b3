/*
 * Table and column names for search history, plus the inherited database name and version.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface SearchTableDBConstant extends BaseSearchDBConstant {

	public static final String T_DATA = "t_search";
	
	public static final String DATA_ID = "id";
	public static final String DATA_SEARCH_STR = "searchStr";

}
