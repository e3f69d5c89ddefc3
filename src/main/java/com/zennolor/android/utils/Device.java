/*
 * Caches the screen size in pixels in static fields and reads the app's version code; both size
 * fields stay 0 until initScreen has run with an activity.
 */
package com.zennolor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class Device {

    public static int screenWidth;

    public static int screenHeight;

    public static void initScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found yields 0 instead of an exception.
            return 0;
        }
    }
}
