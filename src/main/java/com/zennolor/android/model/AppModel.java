/*
 * A thin wrapper over SPrUtil preferences in which each getter and setter pair reads and writes
 * one Constants key, with no caching or parsing here. AppController uses it for the token, the uid
 * and the current-user JSON. It also keeps an IM password, a phone number, the version code, the
 * language and a separate personal-info JSON. String values go through save and load, while uid
 * and version code are read back with loadLong and loadInt.
 */
package com.zennolor.android.model;

import android.content.Context;

import com.zennolor.android.db.SPrUtil;
import com.zennolor.android.utils.Constants;

/**
 * APP 界面初始化时，所作的Model
 */

public class AppModel {
    protected SPrUtil sprUtil;

    public AppModel(Context context) {
        sprUtil = SPrUtil.getInstance(context);
    }

    /**
     * 获取TOKEN
     */
    public String getToken() {
        return sprUtil.load(Constants.DATA_KEY_TOKEN);
    }

    /**
     * 设置TOKEN
     */
    public void setToken(String token) {
        sprUtil.save(Constants.DATA_KEY_TOKEN, token);
    }

    /**
     * 获取UID
     */
    public long getUid() {
        return sprUtil.loadLong(Constants.DATA_KEY_UID);
    }

    /**
     * 设置UID
     */
    public void setUid(long uid) {
        // AppController.reset saves -1 here, and AppController.getUid treats that value as not
        // loaded and rereads this key.
        sprUtil.save(Constants.DATA_KEY_UID, Long.valueOf(uid));
    }

    /**
     * 获取IM密码
     */
    public String getPassword() {
        return sprUtil.load(Constants.DATA_KEY_IMPASSWORD);
    }

    /**
     * 设置IM密码
     */
    public void setPassword(String imPassword) {
        sprUtil.save(Constants.DATA_KEY_IMPASSWORD, imPassword);
    }

    /**
     * 获取用户电话号码
     *
     * @return 用户电话号码
     */
    public String getPhoneNumber() {
        return sprUtil.load(Constants.DATA_KEY_USER_PHONE);
    }

    /**
     * 设置用户电话号码
     *
     * @param phoneNumber 用户电话号码
     */
    public void setPhoneNumber(String phoneNumber) {
        sprUtil.save(Constants.DATA_KEY_USER_PHONE, phoneNumber);
    }

    /**
     * 设置APP 版本码
     *
     * @param key 版本码
     */
    public void setVersionCode(int key) {
        sprUtil.save(Constants.DATA_KEY_VERSION_CODE, key);
    }

    /**
     * 获取APP 版本码
     *
     * @return 版本码
     */
    public int getVersionCode() {
        return sprUtil.loadInt(Constants.DATA_KEY_VERSION_CODE);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息的Json字符串
     */
    public String getUserInfo() {
        // Uses the same key as setUserInfo. AppController parses the value as a UserBean and
        // treats null as logged out, and its reset writes null here.
        return sprUtil.load(Constants.DATA_KEY_CURRENT_USER);
    }

    /**
     * 获取个人信息
     *
     * @return String 用户个人信息的Json字符串
     */
    public String getPersonalInfoJson() {
        // Uses a separate key from getUserInfo, so AppController.reset does not clear the
        // personal-info JSON.
        return sprUtil.load(Constants.DATA_KEY_PERSONAL_JSON);
    }

    /**
     * 设置用户信息
     *
     * @param userInfo 用户个人信息的Json字符串
     */
    public void setUserInfo(String userInfo) {
        sprUtil.save(Constants.DATA_KEY_CURRENT_USER, userInfo);
    }

    /**
     * 保存用户个人信息的Json字符串
     *
     * @param personalInfo 用户个人信息的Json字符串
     */
    public void savePersonalInfoJson(String personalInfo) {
        sprUtil.save(Constants.DATA_KEY_PERSONAL_JSON, personalInfo);
    }

    /**
     * save current language
     *
     * @param language current language
     */
    public void setLanguage(String language) {
        sprUtil.save(Constants.DATA_KEY_LANGUAGE, language);
    }

    /**
     * query current language
     *
     * @return current language
     */
    public String getLanguage() {
        return sprUtil.load(Constants.DATA_KEY_LANGUAGE);
    }
}
