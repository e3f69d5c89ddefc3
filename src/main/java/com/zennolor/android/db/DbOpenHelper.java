/*
 * Opens the app's single database, named from the app_root_name string plus ".db", through one
 * shared SQLiteOpenHelper built on the application context. Creating the database makes the
 * search_record table. Upgrades step through each version in turn, and downgrades drop and
 * recreate the table, losing saved history. closeDB closes the database and drops the shared
 * instance, so the next getInstance builds a fresh helper.
 */
package com.zennolor.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.db.TableColumns.SearchRecordColumns;
import com.zennolor.android.utils.DLog;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION_1_0 = 1;

    private final String TAG = getClass().getSimpleName();

    private static DbOpenHelper instance;
    // 搜索历史扩展表
    private static final String SEARCH_RECORD_TABLE_CREATE = "CREATE TABLE "
            + SearchRecordColumns.TABLE_NAME + " (" + SearchRecordColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SearchRecordColumns.COLUMN_NAME_CONTENT + " TEXT, "
            + SearchRecordColumns.COLUMN_NAME_TIME + " LONG);";

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION_1_0);
    }

    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the long-lived singleton from holding an
            // Activity.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取数据库名字，以App的名字为准
     *
     * @return 数据库名字
     */
    private static String getUserDatabaseName() {
        return App.getAppContext().getString(R.string.app_root_name) + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SEARCH_RECORD_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        DLog.e(TAG, "oldVersion = " + oldVersion + "  ,currentVersion = " + currentVersion);
        // Applies each version in turn; for example, going from 1 to 3 calls upgradeTo(2) and then
        // upgradeTo(3).
        for (int version = oldVersion + 1; version <= currentVersion; version++) {
            DLog.e(TAG, "version = " + version);
            upgradeTo(db, version);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        onCreate(db);
    }

    private void upgradeTo(SQLiteDatabase db, int version) {

        switch (version) {
            // Version 1 needs no change. Any other version drops and recreates the table, which
            // empties it.
            case DATABASE_VERSION_1_0:
                break;
            default:
                dropAllTables(db);
                onCreate(db);
                break;
        }

    }

    /**
     * 删除所有表
     *
     * @param db SQLite DB
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + SearchRecordColumns.TABLE_NAME);
    }

    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so that getInstance creates a new helper instead of returning the closed
            // one.
            instance = null;
        }
    }

}
