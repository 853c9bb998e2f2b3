/*
 * SQL for the t_favor table and the selection clauses run against it. Each clause uses ?
 * placeholders that the caller binds in order.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface FavorSqlDBConstant extends FavorTableDBConstant {

    public static final String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS " + T_DATA + "("
    		                                       + DATA_ID + " integer primary key autoincrement,"
                                                    + DATA_TYPE + " integer,"
                                                    + DATA_MODEL_ID + " VARCHAR(64),"
                                                    + DATA_JSON_STR + " TEXT,"
                                                    + DATA_TIME + " LONG" 
                                                   + ");";
    
    /**
     * Matches one favourite by type and model id, with the type bound first.
     */
    public static final String DATA_WHERE = DATA_TYPE + " =? AND " + DATA_MODEL_ID + " =?";
    
    /**
     * Matches every favourite of one type, so it can clear a whole category.
     */
    public static final String DATA_CLEAR_WHERE = DATA_TYPE + " =?";
    
    /**
     * The ORDER BY sits inside the selection string, so rows of one type come back newest first
     * without a separate orderBy argument.
     */
    public static final String DATA_GET_WHERE = DATA_TYPE + " =? ORDER BY "+ DATA_TIME +" DESC";
}
