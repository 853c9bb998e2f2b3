/*
 * CREATE statement and lookup clause for the t_read table. IF NOT EXISTS lets the statement run
 * again on an existing database without an error. modelId is declared INTEGER and dataId TEXT.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface ReadSqlDBConstant extends ReadTableDBConstant {

    public static final String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS " + T_DATA + "("
    		                                       + DATA_ID + " integer primary key autoincrement,"
                                                   + DATA_MODEL_ID + " INTEGER," 
                                                   + DATA_DATA_ID + " TEXT,"
                                                   + DATA_TIME + " LONG" 
                                                   + ");";
    
    /**
     * Selects the read rows for one modelId bound as the single argument.
     */
    public static final String DATA_GET_WHERE = DATA_MODEL_ID + " =?";
    
}
