/*
 * File name and schema version for the favourites database.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface BaseFavorDBConstant {
	
	public static final String DATABASE_NAME = "_dns_cache_favor.db";
	public static final int DB_VERSION = 1;
}
