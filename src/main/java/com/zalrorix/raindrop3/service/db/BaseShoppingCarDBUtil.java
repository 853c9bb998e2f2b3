/*
 * Sets up a per-user shopping-cart database: the constructor stores context and user, then
 * installs a cart open helper at version 1.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.raindrop3.service.db.constant.ShoppingCarSqlDBConstant;

public class BaseShoppingCarDBUtil extends BaseDBUtil implements ShoppingCarSqlDBConstant {

    protected Context context;
    protected String user;

    public BaseShoppingCarDBUtil(Context context, String user) {
        super();
        this.context = context;
        this.user = user;
        // 初始化成员变量
        initDataInConStructors(context);
    }

    @Override
    protected void initDataInConStructors(Context context) {
        // Relies on user already being set; user u1 gives u1_dns_shopping_car.db, without the
        // cache part the other file names carry.
        autogenDBOpenHelper = new ShoppingCarSQLiteOpenHelper(context, user + "_dns_shopping_car.db", 1);
    }

}
