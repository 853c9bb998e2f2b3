/*
 * Sets up a per-user favourites database: the constructor stores context and user, then installs
 * an open helper named after the user.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.raindrop3.service.db.constant.FavorSqlDBConstant;

public class BaseFavorDBUtil extends BaseDBUtil implements FavorSqlDBConstant {

    protected Context context;
    protected String user;

    public BaseFavorDBUtil(Context context, String user) {
        super();
        this.context = context;
        this.user = user;
        // 初始化成员变量
        initDataInConStructors(context);
    }


    @Override
    protected void initDataInConStructors(Context context) {
        LogUtil.i("","initDataInConStructors "+user +"_dns_cache_favor.db");
        // user is assigned before this call because it prefixes the name: user u1 gives
        // u1_dns_cache_favor.db, and a null user gives null_dns_cache_favor.db.
        autogenDBOpenHelper = new FavorSQLiteOpenHelper(context, user +"_dns_cache_favor.db", 1);
    }

}
