package com.zennolor.android.model;

import android.content.Context;

import com.zennolor.android.db.SPrUtil;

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
        return sprUtil.load("0003");
    }

    /**
     * 设置TOKEN
     */
    public void setToken(String token) {
        sprUtil.save("0003", token);
    }

    /**
     * 获取UID
     */
    public long getUid() {
        return sprUtil.loadLong("key_uid");
    }

    /**
     * 设置UID
     */
    public void setUid(long uid) {
        sprUtil.save("key_uid", Long.valueOf(uid));
    }

    /**
     * 获取IM密码
     */
    public String getPassword() {
        return sprUtil.load("0005");
    }

    /**
     * 设置IM密码
     */
    public void setPassword(String imPassword) {
        sprUtil.save("0005", imPassword);
    }

    /**
     * 获取用户电话号码
     *
     * @return 用户电话号码
     */
    public String getPhoneNumber() {
        return sprUtil.load("0006");
    }

    /**
     * 设置用户电话号码
     *
     * @param phoneNumber 用户电话号码
     */
    public void setPhoneNumber(String phoneNumber) {
        sprUtil.save("0006", phoneNumber);
    }

    /**
     * 设置APP 版本码
     *
     * @param key 版本码
     */
    public void setVersionCode(int key) {
        sprUtil.save("0007", key);
    }

    /**
     * 获取APP 版本码
     *
     * @return 版本码
     */
    public int getVersionCode() {
        return sprUtil.loadInt("0007");
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息的Json字符串
     */
    public String getUserInfo() {
        return sprUtil.load("0001");
    }

    /**
     * 获取个人信息
     *
     * @return String 用户个人信息的Json字符串
     */
    public String getPersonalInfoJson() {
        return sprUtil.load("0011");
    }

    /**
     * 设置用户信息
     *
     * @param userInfo 用户个人信息的Json字符串
     */
    public void setUserInfo(String userInfo) {
        sprUtil.save("0001", userInfo);
    }

    /**
     * 保存用户个人信息的Json字符串
     *
     * @param personalInfo 用户个人信息的Json字符串
     */
    public void savePersonalInfoJson(String personalInfo) {
        sprUtil.save("0011", personalInfo);
    }

    /**
     * save current language
     *
     * @param language current language
     */
    public void setLanguage(String language) {
        sprUtil.save("key_language", language);
    }

    /**
     * query current language
     *
     * @return current language
     */
    public String getLanguage() {
        return sprUtil.load("key_language");
    }
}
