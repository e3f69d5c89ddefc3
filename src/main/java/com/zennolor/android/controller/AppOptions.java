/*
 * An eagerly created singleton holds the debug and online flags. Switching online mode drives
 * logging, LeakCanary and Umeng analytics debug together, turning each on when the app is offline.
 */
package com.zennolor.android.controller;

import com.zennolor.android.App;
import com.zennolor.android.utils.DLog;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.analytics.MobclickAgent;

/**
 * App选项设置
 */

public class AppOptions {
    private static AppOptions instance = new AppOptions();

    private boolean isDebug;
    private boolean isOnline;

    private AppOptions() {

    }

    public static AppOptions getInstance() {
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        this.isDebug = isDebug;
        //Log 设置
        DLog.setDebugMode(isDebug);
    }

    public boolean getDebugMode() {
        return isDebug;
    }

    public void setOnlineMode(boolean isOnline) {
        this.isOnline = isOnline;
        // Offline means debug: setOnlineMode(false) turns on debug logging, installs LeakCanary
        // and puts MobclickAgent in debug mode.
        setDebugMode(!isOnline);
        /*
         * 根据在线模式,设置内存泄漏阻塞器启用与否
         */
        setLeakCanaryMode(!isOnline);
        /*
         * 根据在线模式,设置友盟分析启用与否
         */
        setMobClickAgentMode(!isOnline);
    }

    public boolean getOnlineMode() {
        return isOnline;
    }

    /**
     * 内存泄露阻塞器
     *
     * @param isOpen 是否开启
     */
    public void setLeakCanaryMode(boolean isOpen) {
        // Passing false does nothing, so once LeakCanary is installed it stays installed.
        if (isOpen) {
            LeakCanary.install(App.getInstance());
        }
    }

    public void setMobClickAgentMode(boolean isDebug) {
        MobclickAgent.setDebugMode(isDebug);
    }

}
