/*
 * Holds a broadcast action, a request count and formatters that render amounts with exactly two
 * decimals or as whole numbers.
 */
package com.zennolor.android.utils;

import java.text.DecimalFormat;

public class Configs {
    public static final String ACTION_FINISH_ACTIVITY = "action_finish_activity";

    public static final int REQUEST_NUM = 20;
    private static DecimalFormat df = new DecimalFormat("0.00");

    /**
     * 获取钱包格式化：0.00
     */
    public static String getWalletFormat(double amount) { // 钱包统一格式
        return df.format(amount);
    }

    public static String getWalletFormat(String amount) { // 钱包统一格式
        // Parses first, so "1234.5" becomes "1234.50"; a non-numeric string throws
        // NumberFormatException and null throws NullPointerException.
        return df.format(Double.parseDouble(amount));
    }

    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("0.00");
    }

    public static DecimalFormat getIntFormat() {
        return new DecimalFormat("0");
    }

}
