/*
 * Stores and reads simple values in one private SharedPreferences file named by a string resource.
 * getInstance keeps a single instance tied to the application context and rebuilds it if a
 * different application context is passed. save picks the typed put from the value's runtime
 * class, removes the key on null and falls back to toString. The load methods return null or 0 for
 * a missing key.
 */
package com.zennolor.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennolor.android.R;

/**
 * SharedPreferences 存取工具
 */
public class SPrUtil {

    private static SPrUtil instance;

    private final Context context;

    private final SharedPreferences sp;

    private SPrUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(context.getString(R.string.app_root_name), Context.MODE_PRIVATE);
    }

    public static synchronized SPrUtil getInstance(Context context) {
        // Using the application context keeps an Activity out of the static field.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SPrUtil(appContext);
        }
        return instance;
    }

    /**
     * 按值的类型保存，值为null时删除该key
     */
    public void save(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as text: a Double 1.5 is saved as the string "1.5", so it
            // must be read with load, not with loadLong.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * @return 保存的字符串，不存在时为null
     */
    public String load(String key) {
        return sp.getString(key, null);
    }

    /**
     * Returns 0 both when the key is missing and when 0 was stored.
     */
    public long loadLong(String key) {
        return sp.getLong(key, 0);
    }

    public int loadInt(String key) {
        return sp.getInt(key, 0);
    }
}
