package com.zennolor.android.utils;

import android.util.Log;

import com.zennolor.android.App;

public final class DLog
{
    /**
     * Android log tags are limited to 23 characters.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;
    private static final String LOG_PREFIX = "frogdr_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Evaluated when DLog is first loaded, so App.getInstance() must already return the
     * application by then.
     */
    public static final String TAG = App.getInstance().getPackageName();

    /**
     * With every flag true by default, all levels log until setDebugMode(false) is called.
     */
    private static boolean mbDebugMode = true;

    //--- Alow Log Out bellow --- //
    private static boolean mbLogDInRelease = true;
    private static boolean mbLogVInRelease = true;
    private static boolean mbLogIInRelease = true;
    private static boolean mbLogWInRelease = true;
    private static boolean mbLogEInRelease = true;
    //--- end ---//

    public static void setDebugMode(boolean DeBugMode)
    {
        DLog.setInDebugMode(DeBugMode);

        DLog.setLogDInRelease(DeBugMode);
        DLog.setLogVInRelease(DeBugMode);
        DLog.setLogIInRelease(DeBugMode);
        DLog.setLogWInRelease(DeBugMode);
        DLog.setLogEInRelease(DeBugMode);
    }

    /**
     * "frogdr_" takes 7 of the 23 characters, leaving 16. A 15-character name like
     * "DownloadService" gives "frogdr_DownloadService". Names longer than 16 are cut to 15
     * characters.
     */
    public static String makeLogTag(String str)
    {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH)
        {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class cls)
    {
        return makeLogTag(cls.getSimpleName());
    }

    public static void setInDebugMode(boolean bDebug)
    {
        mbDebugMode = bDebug;
    }

    public static void setLogDInRelease(boolean bLog)
    {
        mbLogDInRelease = bLog;
    }

    public static void setLogVInRelease(boolean bLog)
    {
        mbLogVInRelease = bLog;
    }

    public static void setLogIInRelease(boolean bLog)
    {
        mbLogIInRelease = bLog;
    }

    public static void setLogWInRelease(boolean bLog)
    {
        mbLogWInRelease = bLog;
    }

    public static void setLogEInRelease(boolean bLog)
    {
        mbLogEInRelease = bLog;
    }

    public static boolean isInDebugMode()
    {
        return mbDebugMode;
    }

    /**
     * Send a DEBUG log message
     *
     * @param tag
     * @param msg
     */
    public static int d(String tag, String msg)
    {
        // A level logs when debug mode or that level's release flag is on. A suppressed call
        // returns 0 instead of Log's result.
        return (mbDebugMode || mbLogDInRelease) ? Log.d(tag, msg) : 0;
    }

    /**
     * Send a DEBUG log message
     *
     * @param msg
     */
    public static int d(String msg)
    {
        return (mbDebugMode || mbLogDInRelease) ? Log.d(TAG, msg) : 0;
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param tag
     * @param msg
     * @param tr  An exception to log
     */
    public static int d(String tag, String msg, Throwable tr)
    {
        return (mbDebugMode || mbLogDInRelease) ? Log.d(tag, msg, tr) : 0;
    }

    /**
     * Send a INFO log message
     *
     * @param tag
     * @param msg
     */
    public static int i(String tag, String msg)
    {
        return (mbDebugMode || mbLogIInRelease) ? Log.i(tag, msg) : 0;
    }

    /**
     * Send a INFO log message
     *
     * @param msg
     */
    public static int i(String msg)
    {
        return (mbDebugMode || mbLogIInRelease) ? Log.i(TAG, msg) : 0;
    }

    /**
     * Send a INFO log message and log the exception.
     *
     * @param tag
     * @param msg
     * @param tr  An exception to log
     */
    public static int i(String tag, String msg, Throwable tr)
    {
        return (mbDebugMode || mbLogIInRelease) ? Log.i(tag, msg, tr) : 0;
    }

    /**
     * Send a VERBOSE log message
     *
     * @param tag
     * @param msg
     */
    public static int v(String tag, String msg)
    {
        return (mbDebugMode || mbLogVInRelease) ? Log.v(tag, msg) : 0;
    }

    /**
     * Send a VERBOSE log message
     *
     * @param msg
     */
    public static int v(String msg)
    {
        return (mbDebugMode || mbLogVInRelease) ? Log.v(TAG, msg) : 0;
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param tag
     * @param msg
     * @param tr  An exception to log
     */
    public static int v(String tag, String msg, Throwable tr)
    {
        return (mbDebugMode || mbLogVInRelease) ? Log.v(tag, msg, tr) : 0;
    }

    /**
     * Send a WARNING log message
     *
     * @param tag
     * @param msg
     */
    public static int w(String tag, String msg)
    {
        return (mbDebugMode || mbLogWInRelease) ? Log.w(tag, msg) : 0;
    }

    /**
     * Send a WARNING log message
     *
     * @param msg
     */
    public static int w(String msg)
    {
        return (mbDebugMode || mbLogWInRelease) ? Log.w(TAG, msg) : 0;
    }

    /**
     * Send a WARNING log message and log the exception.
     *
     * @param tag
     * @param msg
     * @param tr  An exception to log
     */
    public static int w(String tag, String msg, Throwable tr)
    {
        return (mbDebugMode || mbLogWInRelease) ? Log.w(tag, msg, tr) : 0;
    }

    /**
     * Send a ERROR log message
     *
     * @param tag
     * @param msg
     */
    public static int e(String tag, String msg)
    {
        return (mbDebugMode || mbLogEInRelease) ? Log.e(tag, msg) : 0;
    }

    /**
     * Send a ERROR log message
     *
     * @param msg
     */
    public static int e(String msg)
    {
        return (mbDebugMode || mbLogEInRelease) ? Log.e(TAG, msg) : 0;
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param tag
     * @param msg
     * @param tr  An exception to log
     */
    public static int e(String tag, String msg, Throwable tr)
    {
        return (mbDebugMode || mbLogEInRelease) ? Log.e(tag, msg, tr) : 0;
    }
}
