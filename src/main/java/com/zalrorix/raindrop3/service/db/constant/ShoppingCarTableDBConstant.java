/*
 * Table and column names for the shopping cart. DATA_KEY holds the cart id used by every lookup,
 * and the interface carries the inherited database name and version.
 */
package com.zalrorix.raindrop3.service.db.constant;

public interface ShoppingCarTableDBConstant extends BaseShoppingCarDBConstant {

    public final static String T_DATA = "t_shopping_car";

    public final static String DATA_ID = "id";
    public static final String DATA_KEY = "carId";
    public final static String DATA_JSON_STR = "jsonStr";
    public final static String DATA_NUM = "carNum";
    public final static String DATA_TIME = "time";

}
