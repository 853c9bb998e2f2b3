/*
 * Sets up a per-user search database: the constructor stores context and user, then installs a
 * search open helper.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.raindrop3.service.db.constant.SearchSqlDBConstant;

public class BaseSearchDBUtil extends BaseDBUtil implements SearchSqlDBConstant {

	protected Context context;
	protected String user;

	public BaseSearchDBUtil(Context context, String user) {
		super();
		this.context = context;
		this.user = user;
		// 初始化成员变量
		initDataInConStructors(context);
	}

	@Override
	protected void initDataInConStructors(Context context) {
		// user must be set before this call; user u1 gives u1_dns_cache_search.db.
		autogenDBOpenHelper = new SearchSQLiteOpenHelper(context, user + "_dns_cache_search.db", 1);
	}

}
