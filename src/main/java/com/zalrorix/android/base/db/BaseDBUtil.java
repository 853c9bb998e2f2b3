/*
 * Abstract holder for one SQLiteOpenHelper and the readable and writable databases it hands out;
 * subclasses create the helper. Open and close come in pairs, as removeAllEntries shows, and each
 * close nulls its field so a second close does nothing.
 */
package com.zalrorix.android.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库工具的基类：子类在initDataInConStructors中创建autogenDBOpenHelper，
 * 操作前后成对调用openXxxDB/closeXxxDB
 */
public abstract class BaseDBUtil {
	protected SQLiteOpenHelper autogenDBOpenHelper;
	protected SQLiteDatabase readableDatabase;
	protected SQLiteDatabase writableDatabase;

	/**
	 * 在构造方法中初始化成员变量（创建数据库帮助类）
	 */
	protected abstract void initDataInConStructors(Context context);

	public void openReadableDB() {
		readableDatabase = autogenDBOpenHelper.getReadableDatabase();
	}

	public void closeReadableDB() {
		if (readableDatabase != null) {
			readableDatabase.close();
			readableDatabase = null;
		}
	}

	public void openWriteableDB() {
		writableDatabase = autogenDBOpenHelper.getWritableDatabase();
	}

	public void closeWriteableDB() {
		if (writableDatabase != null) {
			writableDatabase.close();
			writableDatabase = null;
		}
	}

	/**
	 * 表中是否有满足条件的行
	 */
	public boolean isRowExisted(SQLiteDatabase db, String table, String where, String[] whereArgs) {
		Cursor cursor = null;
		try {
			cursor = db.query(table, null, where, whereArgs, null, null, null);
			// True when the query returns at least one row; the cursor is closed even if the query
			// throws, and db is neither opened nor closed here.
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 清空表
	 */
	public boolean removeAllEntries(String table) {
		// Opens, deletes every row and closes in finally; false means the open or delete threw.
		try {
			openWriteableDB();
			writableDatabase.delete(table, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}
}
