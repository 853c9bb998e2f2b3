/*
 * Caches response text in SQLite, one row per tag and key pair, overwriting value and time stamp
 * on each save. One instance per application context is shared, and each method opens and closes
 * the base class's database around its own work; the methods are synchronized because they share
 * those database fields.
 */
package com.zalrorix.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.android.base.db.BaseDBUtil;

/**
 * 网络返回数据的本地缓存，按 TAG + 请求地址和参数 保存最近一次的返回内容
 */
public class DataDBUtil extends BaseDBUtil {
	private static final String DATABASE_NAME = "dns_cache_data.db";
	private static final String T_DATA = "t_data";
	private static final String DATA_WHERE = "tag =? AND key =?";
	private static DataDBUtil dataDBUtil;
	private Context context;

	private DataDBUtil(Context context) {
		initDataInConStructors(context);
	}

	public static synchronized DataDBUtil getInstance(Context context) {
		// Falls back to the given context when it has no application context; a different context
		// replaces the shared instance rather than reusing it.
		Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (dataDBUtil == null || dataDBUtil.context != appContext) {
			dataDBUtil = new DataDBUtil(appContext);
		}
		return dataDBUtil;
	}

	@Override
	protected void initDataInConStructors(Context context) {
		this.context = context;
		autogenDBOpenHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + T_DATA
						+ "(id integer primary key autoincrement, tag TEXT, key TEXT, value TEXT, time LONG);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// An upgrade discards all cached rows and recreates the table.
				db.execSQL("DROP TABLE IF EXISTS " + T_DATA);
				onCreate(db);
			}
		};
	}

	/**
	 * 保存（或替换）缓存
	 */
	public synchronized void saveList(String tag, String key, String value) {
		try {
			openWriteableDB();
			ContentValues values = new ContentValues();
			// String.valueOf turns a null tag into the text "null", so getList with a null tag
			// finds the same row.
			values.put("tag", String.valueOf(tag));
			values.put("key", key);
			values.put("value", value);
			values.put("time", System.currentTimeMillis());
			String[] args = new String[] { String.valueOf(tag), key };
			// Update when a row with this tag and key exists, otherwise insert, so this method
			// keeps at most one row per pair.
			if (isRowExisted(writableDatabase, T_DATA, DATA_WHERE, args)) {
				writableDatabase.update(T_DATA, values, DATA_WHERE, args);
			} else {
				writableDatabase.insertOrThrow(T_DATA, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteableDB();
		}
	}

	/**
	 * 清空所有缓存
	 */
	public synchronized boolean clear() {
		return removeAllEntries(T_DATA);
	}

	/**
	 * 取缓存，没有返回null
	 */
	public synchronized String getList(String tag, String key) {
		Cursor cursor = null;
		try {
			openReadableDB();
			cursor = readableDatabase.query(T_DATA, new String[] { "value" }, DATA_WHERE,
					new String[] { String.valueOf(tag), key }, null, null, null);
			// Failures are logged and also give null, so a null cannot tell a miss from an error.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeReadableDB();
		}
	}
}
