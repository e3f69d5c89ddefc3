/*
 * Stores search history in the search_record table of the shared DbOpenHelper database. Each save
 * adds a row holding the text and the current time in milliseconds. Reads return the rows
 * newest-first or look up an id by exact text. Writes are synchronized on the DAO instance, but
 * reads are not. Every method skips its work when the database is not open, and read errors are
 * printed rather than thrown, so callers get an empty list or -1.
 */
package com.zennolor.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.android.bean.SearchRecordBean;
import com.zennolor.android.db.DbOpenHelper;
import com.zennolor.android.db.TableColumns.SearchRecordColumns;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDao {

    private DbOpenHelper dbHelper;

    public SearchRecordDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存
     *
     * @param content 内容
     * @return 新记录的id，失败为-1
     */
    public synchronized Integer save(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int recordId = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(SearchRecordColumns.COLUMN_NAME_CONTENT, content);
            values.put(SearchRecordColumns.COLUMN_NAME_TIME, System.currentTimeMillis());
            // There is no uniqueness check, so saving "shoes" twice adds two rows with different
            // ids.
            db.insert(SearchRecordColumns.TABLE_NAME, null, values);
            // SQLite's last_insert_rowid is per-connection, so reading it right after the insert
            // on the same db gives the new row's _id. The value returned by insert itself is not
            // used.
            Cursor cursor = db.rawQuery("select last_insert_rowid() from " + SearchRecordColumns.TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                recordId = cursor.getInt(0);
            }
            cursor.close();
        }
        return recordId;
    }

    /**
     * 获取搜索记录
     *
     * @return 按id倒序的搜索记录
     */
    public List<SearchRecordBean> queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<SearchRecordBean> records = new ArrayList<>();
        if (db.isOpen()) {
            try {
                // _id is AUTOINCREMENT, so sorting by descending _id lists the most recently saved
                // search first.
                cursor = db.rawQuery("select * from " + SearchRecordColumns.TABLE_NAME + " ORDER BY _id DESC ", null);
                while (cursor.moveToNext()) {
                    SearchRecordBean recordBean = new SearchRecordBean();
                    // Columns are looked up by name, so the column order of select * does not
                    // matter.
                    int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String recordContent = cursor.getString(cursor.getColumnIndex(SearchRecordColumns.COLUMN_NAME_CONTENT));
                    long recordTime = cursor.getLong(cursor.getColumnIndex(SearchRecordColumns.COLUMN_NAME_TIME));
                    recordBean.setId(recordId);
                    recordBean.setContent(recordContent);
                    recordBean.setTime(recordTime);
                    records.add(recordBean);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return records;
    }

    /**
     * 根据内容查询记录id
     *
     * @param content 数据
     * @return id
     */
    public Integer query(String content) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int recordId = -1;
        if (db.isOpen()) {
            try {
                cursor = db.query(SearchRecordColumns.TABLE_NAME, new String[]{"_id", SearchRecordColumns.COLUMN_NAME_CONTENT},
                        "content=?", new String[]{content}, null, null, null);
                // The loop keeps overwriting recordId, so when several rows hold the same text,
                // the id returned is the one the cursor yields last. No match leaves -1.
                while (cursor.moveToNext()) {
                    recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return recordId;
    }

    /**
     * 根据Id删除
     *
     * @param id Id
     */
    public synchronized void delete(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Deleting an id that does not exist removes nothing and raises no error.
            db.delete(SearchRecordColumns.TABLE_NAME, "_id = ? ", new String[]{String.valueOf(id)});
        }
    }

    /**
     * 删除全部
     */
    public synchronized void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            //null表示删除所有
            db.delete(SearchRecordColumns.TABLE_NAME, null, null);
        }
    }

}
