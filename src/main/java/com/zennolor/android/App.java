/*
 * Application subclass that holds one shared AppController, initialised in onCreate, and exposes
 * it, the application instance and the application context through static getters. Login state,
 * token, uid and user info are all read straight from that controller.
 */
package com.zennolor.android;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.zennolor.android.bean.UserDataBean;
import com.zennolor.android.controller.AppController;
import com.squareup.leakcanary.RefWatcher;

public final class App extends MultiDexApplication {

    private static final String TAG = App.class.getSimpleName();

    /**
     * Created when the class loads, before onCreate, so getAppController() never returns null, but
     * the controller is only initialised once onCreate has run.
     */
    private static AppController appController = new AppController();

    private static App instance;

    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        App globalContext = (App) context.getApplicationContext();
        return globalContext.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mAppContext=this;
        appController.init(this);
    }

    public static AppController getAppController() {
        return appController;
    }

    public static App getInstance() {
        return instance;
    }

    public static boolean isLogined() {
        return appController.isLogined();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public String getToken() {
        return appController.getToken();
    }

    public long getUid() {
        return appController.getUid();
    }

    public UserDataBean getUserInfo() {
        return appController.getUserInfo();
    }

    private static Context mAppContext;

}
