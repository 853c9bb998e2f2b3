/*
 * Stores shopping-cart entries in t_shopping_car, one row per cart id. Each row holds a quantity,
 * a timestamp and the model serialised to JSON with Gson. saveList adds to the quantity of an id
 * that is already stored, update overwrites the JSON and quantity, and getList returns the stored
 * JSON newest first. Each method opens and closes the base database in its own try/finally block
 * and reports errors as false or null.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.raindrop3.service.db.constant.ShoppingCarSqlDBConstant;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarDBUtil extends BaseShoppingCarDBUtil implements ShoppingCarSqlDBConstant {

    private ShoppingCarDBUtil(Context context, String user) {
        super(context, user);
    }

    public static ShoppingCarDBUtil newInstance(Context context, String user) {
        return new ShoppingCarDBUtil(context, user);
    }

    /**
     * Sets the time to now on both insert and update, so a re-added item moves to the top of
     * getList. The model passed in is changed in place: if 2 are stored and model.getNum() is 3,
     * the model is set to 5, and both its JSON and carNum are written as 5.
     */
    public boolean saveList(String carId, ShoppingCarModel model) {
        boolean isSuccess = true;
        try {
            openWriteableDB();
            ContentValues initialValues = new ContentValues();
            initialValues.put(DATA_KEY, carId);
            initialValues.put(DATA_TIME, System.currentTimeMillis());
            int num = getRowsData(writableDatabase, T_DATA, DATA_KEY ,carId);
            // getRowsData returns 0 when no row matches, when the lookup fails, or when the stored
            // quantity is 0. All three cases insert a new row.
            if (num <= 0) {
                String json = new Gson().toJson(model);
                initialValues.put(DATA_JSON_STR, json);
                initialValues.put(DATA_NUM, model.getNum());
                writableDatabase.insertOrThrow(T_DATA, null, initialValues);
            } else {
                // Item already in the cart: add the stored quantity to the new one
                model.setNum(model.getNum() + num);
                String json = new Gson().toJson(model);
                initialValues.put(DATA_JSON_STR, json);
                initialValues.put(DATA_NUM, model.getNum());
                writableDatabase.update(T_DATA, initialValues, DATA_WHERE, new String[] {carId});
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeWriteableDB();
        }
        return isSuccess;
    }

    /**
     * Leaves the time column alone, so the item keeps its place in getList. If no row has this
     * carId, nothing is written and it still returns true.
     */
    public boolean update(String carId, ShoppingCarModel model) {
        boolean isSuccess = true;
        try {
            openWriteableDB();
            ContentValues initialValues = new ContentValues();
            String json = new Gson().toJson(model);
            initialValues.put(DATA_JSON_STR, json);
            initialValues.put(DATA_NUM, model.getNum());
            writableDatabase.update(T_DATA, initialValues, DATA_WHERE, new String[] {carId});
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeWriteableDB();
        }
        return isSuccess;
    }
    
    /**
     * Reads carNum from the first matching row only, because the loop returns on its first pass.
     * Returns 0 if there is no match or the query throws. Index 2 depends on the column order in
     * NEW_TABLE_DATA.
     */
    private int getRowsData(SQLiteDatabase db, String table, String column, String value) {
        Cursor c = null;
		try {
			c = db.query(table, null, column + " =?", new String[] {value}, null, null, null);
			// column 2 is carNum
			while (c.moveToNext()) {
			    return c.getInt(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
    }
    
    /**
     * Deletes every row in t_shopping_car through the base class.
     */
    public boolean cleanList() {
        return removeAllEntries(T_DATA);
    }

    /**
     * Deletes every row whose carId equals the argument. It returns true even when no row matched.
     */
    public boolean remove(String carId) {
        boolean isSuccess = true;
        try {
            openWriteableDB();
            writableDatabase.delete(T_DATA, DATA_WHERE, new String[] {carId});
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeWriteableDB();
        }
        return isSuccess;
    }

    /**
     * Rows are sorted by time, newest first. An empty table gives an empty list, and a failure
     * gives null.
     */
    public List<String> getList() {
        Cursor listCursor = null;
        try {
            openReadableDB();
            listCursor = readableDatabase.query(T_DATA, null, null, null, null, null, DATA_TIME + " desc");
            List<String> lists = new ArrayList<String>();
            // column 4 is jsonStr
            while (listCursor.moveToNext()) {
                // Index 4 is the fifth column in NEW_TABLE_DATA: id, carId, carNum, time, jsonStr.
                lists.add(listCursor.getString(4));
            }
            return lists;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (listCursor != null) {
                listCursor.close();
            }
            closeReadableDB();
        }
        return null;
    }

}
