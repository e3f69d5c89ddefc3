/*
 * Holds the signed-in session (token, uid, parsed user profile and login flag) in memory and fills
 * each value from AppModel's stored preferences the first time it is read. init must run before
 * any other call, because it creates the model that every getter and setter uses. It then restores
 * the user, applies the language and image-viewer setup, and turns on the offline debug options.
 * Setters write through to the model so the values survive restarts, and reset clears them along
 * with the unread-count label.
 */
package com.zennolor.android.controller;

import android.content.Context;

import com.awen.photo.Awen;
import com.google.gson.Gson;
import com.zennolor.android.R;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.bean.UserDataBean;
import com.zennolor.android.model.AppModel;
import com.zennolor.android.utils.LanguageSwitchUtil;

/**
 * APP运转的控制中枢,提供关于APP的一切内容
 */
public class AppController {
    private AppModel model;

    private boolean isLogined;
    /**
     * -1 marks "not loaded yet", so getUid rereads the model whenever the cached value is -1.
     */
    private long uid = -1;

    private String token;
    private UserDataBean userInfo;
    public AppModel getModel() {
        return model;
    }

    public void init(Context context) {
        if (model == null) {
            model = new AppModel(context);
        }

        getUserInfo();

        LanguageSwitchUtil.getInstance().switchLanguage();

        Awen.init(context,R.color.white,true);

        AppOptions.getInstance().setOnlineMode(false);
        AppOptions.getInstance().setDebugMode(true);

    }

    public String getToken() {
        if (token == null)
            token = model.getToken();
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        model.setToken(token);
        setLogined(true);
    }

    public long getUid() {
        if (uid == -1) {
            uid = model.getUid();
        }
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
        model.setUid(uid);
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    /**
     * Parses the stored JSON on the first call. A stored profile, or one already cached, marks the
     * user as logged in, while no stored JSON marks them logged out.
     */
    public UserDataBean getUserInfo() {
        if (userInfo == null) {
            String userJson = model.getUserInfo();
            if (userJson != null) {
                UserBean bean = new Gson().fromJson(userJson, UserBean.class);
                userInfo = bean.getData();
                if (userInfo != null)
                    setLogined(true);
            } else {
                setLogined(false);
            }
        } else {
            setLogined(true);
        }
        return userInfo;
    }

    public void setUserInfo(UserDataBean userInfo) {
        this.userInfo = userInfo;
    }

    public void reset() {
        model.setUserInfo(null);
        setUserInfo(null);
        setToken(null);
        setUid(-1);
        // This must come after setToken, because setToken(null) still sets the login flag to true.
        isLogined = false;
        UnReadCountHelper.getInstance().resetLabel();
    }

}
