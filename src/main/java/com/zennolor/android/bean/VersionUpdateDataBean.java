/*
 * Android update info: a version code, an explanation text and a download URL. The version code is
 * a String, so it must be parsed before being compared as a number.
 */
package com.zennolor.android.bean;

/**
 * @Description 版本更新数据
 */
public class VersionUpdateDataBean {

    private String android_version_code;

    private String update_explain;

    private String android_url;

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public String getUpdate_explain() {
        return update_explain;
    }

    public String getAndroid_url() {
        return android_url;
    }

}
