/*
 * Queries the system DownloadManager for one download by id. getBytesAndStatus fills a three-slot
 * array from the first cursor row, and getStatusById reads only its status slot.
 */
package com.zennolor.android.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * DownloadManager 查询下载进度与状态
 */
public class DownloadManagerPro {

    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * @return {已下载字节, 总字节, 状态}，查询不到时为{-1, -1, 0}
     */
    public int[] getBytesAndStatus(long downloadId) {
        // These defaults are returned unchanged when the cursor is null or has no row for the id.
        int[] result = new int[]{-1, -1, 0};
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    result[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                // The cursor is closed even if a column lookup throws.
                c.close();
            }
        }
        return result;
    }

    public int getStatusById(long downloadId) {
        int status = getBytesAndStatus(downloadId)[2];
        // A 0 here means no row was found, since the defaults put 0 in slot 2, and it is reported
        // as -1 instead.
        return status == 0 ? -1 : status;
    }
}
