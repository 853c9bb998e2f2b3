/*
 * Records which data items were read as t_read rows holding a model id, a data id and the current
 * time, and lists the read data ids of one model. Instances come only from newInstance. Each
 * method except cleanList opens and closes the database itself; an exception is printed and gives
 * false or null.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.raindrop3.service.db.constant.ReadSqlDBConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责缓存数据库的增删能操作
 *
 */
public class ReadDBUtil extends BaseReadDBUtil implements ReadSqlDBConstant {
	private ReadDBUtil(Context context) {
		super(context);
	}

	public static ReadDBUtil newInstance(Context context) {
		return new ReadDBUtil(context);
	}




	/**
	 * 将<em>t_read</em>插入一条已读记录
	 *
	 * @return 成功返回true
	 */
	public boolean saveList(int modelId, String dataId) {
		try {
			openWriteableDB();
			ContentValues initialValues = new ContentValues();
			initialValues.put("modelId", modelId);
			initialValues.put("dataId", dataId);
			initialValues.put("time", System.currentTimeMillis());
			// Unlike the favourites save, nothing checks for an existing row first, so whether a
			// repeat succeeds depends on the table's constraints.
			writableDatabase.insertOrThrow("t_read", null, initialValues);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}


	/**
	 * 清空列表
	 */
	public boolean cleanList(){
		return removeAllEntries("t_read");
	}

	public List<String> getList(int moduleId) {
		Cursor cursor = null;
		try {
			openReadableDB();
			// No orderBy is given, so rows come back in no set order.
			cursor = readableDatabase.query("t_read", null, "modelId =?", new String[]{moduleId+""}, null, null, null);
			List<String> results = new ArrayList<String>();
			while (cursor.moveToNext()) {
				LogUtil.i("", "query the result="+cursor.getString(cursor.getColumnIndex("dataId")));
				results.add(cursor.getString(cursor.getColumnIndex("dataId")));
			}
			return results;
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

}
