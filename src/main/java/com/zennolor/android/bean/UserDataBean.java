/*
 * The signed-in user's id, token and profile; uid and token are read-only, while nickname, phone
 * and picture have setters so the profile can be updated locally.
 */
package com.zennolor.android.bean;

/**
 * @Description 用户信息
 */
public class UserDataBean {

    private long uid;

    private String token;

    private String nickname;

    private String phone;

    private String user_img;

    /**
     * uid is a long, so ids beyond the int range are kept intact.
     */
    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

}
