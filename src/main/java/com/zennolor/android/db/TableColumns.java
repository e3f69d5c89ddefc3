/*
 * Constant names for the search_record table. _id comes from BaseColumns and is the key the DAO
 * sorts and deletes by.
 */
package com.zennolor.android.db;

import android.provider.BaseColumns;

/**
 * DB 常用字段类
 */

public final class TableColumns {

    private TableColumns() {
    }

    /**
     * 搜索记录表 column 定义类
     */
    public interface SearchRecordColumns extends BaseColumns {
        String TABLE_NAME = "search_record";
        String COLUMN_NAME_CONTENT = "content";
        String COLUMN_NAME_TIME = "time";
    }

}
