// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the real one reports page and session
// use to its makers' servers, which no run here may contact; these are no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
