/*
 * Stores favourites as strings in the per-user t_favor table, keyed by a type number and a model
 * id. saveList updates the matching row or inserts one, stamping the current time, and getList
 * returns a type's strings newest first. Each method except cleanList opens the database and
 * closes it in finally, printing any exception and returning false or null.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrorix.raindrop3.service.db.constant.FavorSqlDBConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责缓存数据库的增删能操作
 *
 */
public class FavorDBUtil extends BaseFavorDBUtil implements FavorSqlDBConstant {
	private FavorDBUtil(Context context, String user) {
		super(context, user);
	}

	/**
	 * The constructor is private, so each call here builds a new instance with its own open
	 * helper.
	 */
	public static FavorDBUtil newInstance(Context context, String user) {
		return new FavorDBUtil(context, user);
	}




	/**
	 * 将<em>t_favor</em>插入指定的键值,如果该键值存在就更新
	 *
	 * @param type
	 * @param modelId
	 * @param jsonStr
	 * @return 成功返回true
	 */
	public boolean saveList(int type, String modelId, String jsonStr) {
		try {
			openWriteableDB();
			// Both branches below use these values, so an update also refreshes time and moves the
			// entry to the front of getList.
			ContentValues initialValues = new ContentValues();
			initialValues.put("type", type);
			initialValues.put("modelId", modelId);
			initialValues.put("jsonStr", jsonStr);
			initialValues.put("time", System.currentTimeMillis());
			// Selection arguments are strings: type 2 and modelId a1 become "2" and "a1", and a
			// null modelId becomes the text null.
			if(!isRowExisted(writableDatabase, "t_favor", "type =? AND modelId =?", new String[]{type+"", modelId+""})){
				writableDatabase.insertOrThrow("t_favor", null, initialValues);
			}else{
				writableDatabase.update("t_favor", initialValues, "type =? AND modelId =?", new String[]{type+"", modelId+""});
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}

	public boolean isExist(int type, String id) {
		try {
			openWriteableDB();
			String where = "type =? AND modelId =?";
			if (isRowExisted(writableDatabase, "t_favor", where,
                    new String[]{type + "", id + ""})) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return false;
	}


	/**
	 * 清空列表
	 */
	public boolean cleanList(){
		return removeAllEntries("t_favor");
	}

	/**
	 * 移除列表的所有数据
	 *
	 */
	public boolean removeList(int type) {
		// Deleting zero rows is not an error, so a type with no rows still returns true.
		try {
			openWriteableDB();
			writableDatabase.delete("t_favor", "type =?", new String[]{type+""});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}

	public boolean remove(int type, String modelId) {
		try {
			openWriteableDB();
			String where = "type =? AND modelId =?";
			writableDatabase.delete("t_favor", where,new String[]{type+"", modelId+""});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}

    public List<String> getList(int type) {
		Cursor cursor = null;
		try {
			openReadableDB();
			// Newest first, ordered by the time saveList stamps on each insert or update.
			String where = "type =? ORDER BY time DESC";
			cursor = readableDatabase.query("t_favor", null, where,
					new String[]{type+""}, null, null, null);
			// No rows gives an empty list, and only an exception gives null, so the two results
			// mean different things.
			List<String> strings = new ArrayList<String>();
			while (cursor.moveToNext()) {
				// 第4列为jsonStr
				strings.add(cursor.getString(3));
			}
			return strings;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeReadableDB();
		}
		return null;
	}

	public boolean isExist(int type) {
		try {
			openWriteableDB();
			String where = "type =? ORDER BY time DESC";
			if (isRowExisted(writableDatabase, "t_favor", where,
                    new String[]{type + ""})) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
		return false;
	}

}
