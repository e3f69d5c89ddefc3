/*
 * Makes the status bar white with dark icons or black with light icons; below Android M it does
 * nothing.
 */
package com.zennolor.android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * 状态栏设置
 */
public class StatusBarUtil {

    /**
     * @param lightBar true 时状态栏为浅色底、深色图标
     */
    public static void setStatusBar(Activity activity, boolean lightBar) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older versions are left as they
        // are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(lightBar ? Color.WHITE : Color.BLACK);
            View decor = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is set or cleared; the other visibility flags already
            // on the decor view are kept.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
