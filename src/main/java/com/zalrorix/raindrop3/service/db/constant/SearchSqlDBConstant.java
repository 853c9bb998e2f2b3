/*
 * Schema for the search history: an auto-increment id and one text column per term.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface SearchSqlDBConstant extends SearchTableDBConstant {

    public final static String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS " + T_DATA + "(" 
                                          + DATA_ID + " integer primary key autoincrement,"
                                          + DATA_SEARCH_STR + " TEXT" 
                                          + ");";
    
    /**
     * Exact-match lookup on the term, bound as the single argument.
     */
    public final static String DATA_WHERE = DATA_SEARCH_STR + " =?";
    
}
