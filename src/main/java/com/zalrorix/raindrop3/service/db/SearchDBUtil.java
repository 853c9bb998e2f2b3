/*
 * Keeps a list of search terms in the t_search table. Saving a term that is already stored deletes
 * it and inserts it again. Each public method opens the base class's writable or readable
 * database, runs one operation and closes it in a finally block, so no connection stays open
 * between calls. Failures come back as false or null instead of exceptions.
 */
package com.zalrorix.raindrop3.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.raindrop3.service.db.constant.SearchSqlDBConstant;

import java.util.ArrayList;
import java.util.List;

public class SearchDBUtil extends BaseSearchDBUtil implements SearchSqlDBConstant {

    private SearchDBUtil(Context context, String user) {
        super(context, user);
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance; each call
     * builds a new object.
     */
    public static SearchDBUtil newInstance(Context context, String user) {
        return new SearchDBUtil(context, user);
    }

    /**
     * Returns false if any step throws, and the exception is not printed. isExist and removeList
     * open and close the database themselves, so they run before this method opens it.
     */
    public boolean saveSearchStr(String searchStr) {
        boolean isSuccess = true;
        try {
            // Drop an existing entry first so the term is stored again as the newest row
            if (isExist(searchStr)) {
                removeList(searchStr);
            }
            openWriteableDB();
            ContentValues initialValues = new ContentValues();
            initialValues.put(DATA_SEARCH_STR, searchStr);
            SQLiteDatabase db = writableDatabase;
            // After the delete above, the check normally finds no row and inserts. If a row is
            // still present, its searchStr is rewritten with the same value.
            if (!isRowExisted(db, T_DATA, DATA_WHERE, new String[]{searchStr})) {
                db.insertOrThrow(T_DATA, null, initialValues);
            } else {
                db.update(T_DATA, initialValues, DATA_WHERE, new String[]{searchStr});
            }
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            closeWriteableDB();
        }
        return isSuccess;
    }

    public boolean removeList(String searchStr) {
        boolean isSuccess = true;
        try {
            openWriteableDB();
            writableDatabase.delete(T_DATA, DATA_WHERE, new String[]{searchStr});
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            closeWriteableDB();
        }
        return isSuccess;
    }

    /**
     * Returns false both when the term is absent and when the lookup throws, so callers can't tell
     * the two apart.
     */
    public boolean isExist(String searchStr) {
        boolean isExist = false;
        try {
            openWriteableDB();
            isExist = isRowExisted(writableDatabase, T_DATA, DATA_WHERE, new String[]{searchStr});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeWriteableDB();
        }
        return isExist;
    }

    /**
     * The query has no ORDER BY, so terms come back in whatever order SQLite returns them. An
     * empty table gives an empty list, and a failure gives null.
     */
    public List<String> getSearchList() {
        Cursor listCursor = null;
        try {
            openReadableDB();
            listCursor = readableDatabase.query(T_DATA, null, null, null, null, null, null);
            List<String> searchStrs = new ArrayList<String>();
            // column 1 is searchStr
            while (listCursor.moveToNext()) {
                // The query passes a null column list, so index 1 is the second column in the
                // CREATE TABLE statement.
                searchStrs.add(listCursor.getString(1));
            }
            return searchStrs;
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

    /**
     * Deletes every row in t_search through the base class.
     */
    public boolean clearList() {
        return removeAllEntries(T_DATA);
    }

}
