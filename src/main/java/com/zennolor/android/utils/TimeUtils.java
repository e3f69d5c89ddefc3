/*
 * Compares and formats millisecond timestamps in the default time zone and locale. Both string
 * helpers parse the timestamp from text and pass it through strToLongDataByFormat.
 */
package com.zennolor.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，输入为毫秒时间戳
 */
public class TimeUtils {

    public static boolean atSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Year and day of year together identify one calendar day; day of year alone would match
        // the same date in different years.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String strToLongData(String time) {
        return strToLongDataByFormat(time, "yyyy-MM-dd HH:mm");
    }

    public static String strToHourMinute(String time) {
        return strToLongDataByFormat(time, "HH:mm");
    }

    public static String strToLongDataByFormat(String time, String pattern) {
        // Text that is not a number makes Long.parseLong throw NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(time)));
    }
}
