/*
 * Reads and writes one user's messages in a table shared by all users, every query filtered by
 * user. All instances share one static SQLiteOpenHelper, rebuilt only when a different application
 * context arrives; server messages enter through insert, which drops duplicates, and local changes
 * go through update and delete by local id.
 */
package com.zalrorix.android.message.src;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.android.message.src.contact.MessageInfo;

import java.util.Vector;

/**
 * 某个用户的站内消息库
 */
public class DatabaseManager {
	private static final String TABLE = "message";
	private static DBHelper helper;
	private static Context helperContext;
	private final DBHelper dbHelper;
	private final String user;

	public DatabaseManager(Context context, String user) {
		synchronized (DatabaseManager.class) {
			// Compared by identity under the class lock, so instances from the same application
			// share one helper.
			if (helperContext != context.getApplicationContext()) {
				helperContext = context.getApplicationContext();
				helper = new DBHelper(helperContext);
			}
			dbHelper = helper;
		}
		// A null user becomes an empty string, which then matches only rows stored under the empty
		// user.
		this.user = user == null ? "" : user;
	}

	/**
	 * 所有消息，最新的在前
	 */
	public Vector<MessageInfo> getListMsg() {
		Vector<MessageInfo> list = new Vector<MessageInfo>();
		// datetime is TEXT, so ordering is by string comparison, with the local id breaking ties.
		Cursor c = dbHelper.getReadableDatabase().query(TABLE,
				new String[] { "_id", "content", "datetime", "img_url", "is_readed" }, "user=?",
				new String[] { user }, null, null, "datetime DESC, _id DESC");
		try {
			while (c.moveToNext()) {
				MessageInfo info = new MessageInfo();
				info.setId(String.valueOf(c.getLong(0)));
				info.setContent(c.getString(1));
				info.setDatetime(c.getString(2));
				info.setImgUrl(c.getString(3));
				info.setIsReaded(c.getString(4));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int getUnReadCount() {
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE user=? AND is_readed='0'", new String[] { user });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * 保存服务器下发的消息，info的id为服务器编号；已有的不再保存
	 * @return 新保存时为true，info的id改为本地编号
	 */
	public boolean insert(MessageInfo info) {
		ContentValues values = values(info);
		values.put("user", user);
		values.put("msg_id", info.getId());
		// UNIQUE(user, msg_id) with CONFLICT_IGNORE makes a repeated server id return -1 instead
		// of throwing; SQLite treats NULL msg_ids as distinct, so messages without an id are
		// always stored.
		long rowId = dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		if (rowId == -1) {
			return false;
		}
		// From here on the id is the local _id that update and delete expect.
		info.setId(String.valueOf(rowId));
		return true;
	}

	/**
	 * 按本地编号更新消息（如已读状态）
	 */
	public void update(MessageInfo info) {
		// values omits user and msg_id, so an update never moves a row to another user or changes
		// its server id.
		dbHelper.getWritableDatabase().update(TABLE, values(info), "_id=? AND user=?",
				new String[] { info.getId(), user });
	}

	public void delete(int id) {
		dbHelper.getWritableDatabase().delete(TABLE, "_id=? AND user=?", new String[] { String.valueOf(id), user });
	}

	private static ContentValues values(MessageInfo info) {
		ContentValues values = new ContentValues();
		values.put("content", info.getContent());
		values.put("datetime", info.getDatetime());
		values.put("img_url", info.getImgUrl());
		values.put("is_readed", info.getIsReaded());
		return values;
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, "message.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT NOT NULL,"
					+ " msg_id TEXT, content TEXT, datetime TEXT, img_url TEXT, is_readed TEXT DEFAULT '0',"
					+ " UNIQUE(user, msg_id))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
