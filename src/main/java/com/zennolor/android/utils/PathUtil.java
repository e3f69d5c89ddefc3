/*
 * Returns the app's external files directory, or the internal files directory when there is no
 * external one. The path is absolute and ends with the separator.
 */
package com.zennolor.android.utils;

import com.zennolor.android.App;

import java.io.File;

/**
 * 文件保存路径
 */
public class PathUtil {

    /**
     * @return 以分隔符结尾的已存在目录
     */
    public static String getFilePath() {
        File dir = App.getAppContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = App.getAppContext().getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
