/*
 * File name and schema version for the search-history database.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface BaseSearchDBConstant {

    public static final String DATABASE_NAME = "_dns_cache_search.db";
    public static final int DB_VERSION = 1;
    
}
