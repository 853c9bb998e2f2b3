/*
 * File name and schema version for the read-records database.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface BaseReadDBConstant {
	
	public static final String DATABASE_NAME = "_dns_cache_read.db";
	public static final int DB_VERSION = 1;
}
