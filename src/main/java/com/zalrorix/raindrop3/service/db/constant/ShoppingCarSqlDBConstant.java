/*
 * The column order here sets the cursor indexes that ShoppingCarDBUtil reads by position: 2 for
 * carNum and 4 for jsonStr. Reordering the columns would change what those reads return.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface ShoppingCarSqlDBConstant extends ShoppingCarTableDBConstant {

    public static final String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS " + T_DATA + "(" 
                                          + DATA_ID + " integer primary key autoincrement,"
                                          + DATA_KEY + " varchar(50),"
                                          + DATA_NUM + " integer,"
                                          + DATA_TIME + " LONG," 
                                          + DATA_JSON_STR + " TEXT" 
                                          + ");";
    
    /**
     * Matches cart rows by carId, bound as the single argument.
     */
    public final static String DATA_WHERE = DATA_KEY + " =?";
    
}
