/*
 * File name and schema version for the shopping-cart database.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface BaseShoppingCarDBConstant {
	
	public static final String DATABASE_NAME = "_dns_shopping_car.db";
	
	public static final int DB_VERSION = 1;
}
