/*
 * Sets up the read-history database: the constructor stores the context, then installs a read open
 * helper at version 1.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.raindrop3.service.db.constant.ReadSqlDBConstant;

public class BaseReadDBUtil extends BaseDBUtil implements ReadSqlDBConstant {

	protected Context context;

	public BaseReadDBUtil(Context context) {
		super();
		this.context = context;
		// 初始化成员变量
		initDataInConStructors(context);
	}

	@Override
	protected void initDataInConStructors(Context context) {
		// The name has no user prefix, so all users share this one file.
		autogenDBOpenHelper = new ReadSQLiteOpenHelper(context, "_dns_cache_read.db", 1);
	}

}
