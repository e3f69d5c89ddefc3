/*
 * User data from a third-party sign-in, filled through setters after the no-arg constructor. It is
 * Parcelable so it can be passed on in an Intent or Bundle. writeToParcel and the Parcel
 * constructor handle the six strings in the same order: userId, token, userName, userIcon,
 * userGender, name. Only userId and token have getters.
 */
package com.zennolor.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 第三方平台授权得到的用户信息
 */
public class ThirdPartBean implements Parcelable {

    private String userId;

    private String token;

    private String userName;

    private String userIcon;

    private String userGender;

    /**
     * 平台名称
     */
    private String name;

    public ThirdPartBean() {
    }

    /**
     * Must read in exactly the order that writeToParcel writes; a new field has to go at the same
     * position on both sides, or the later values shift into the wrong fields.
     */
    protected ThirdPartBean(Parcel in) {
        userId = in.readString();
        token = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        userGender = in.readString();
        name = in.readString();
    }

    /**
     * Used by the system to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ThirdPartBean> CREATOR = new Creator<ThirdPartBean>() {
        @Override
        public ThirdPartBean createFromParcel(Parcel in) {
            return new ThirdPartBean(in);
        }

        @Override
        public ThirdPartBean[] newArray(int size) {
            return new ThirdPartBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeString(userGender);
        dest.writeString(name);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setName(String name) {
        this.name = name;
    }
}
