/*
 * A login response: PublicBean's code and msg plus a UserDataBean that setData can replace.
 */
package com.zennolor.android.bean;

/**
 * @Description 登录返回的用户信息
 */
public class UserBean extends PublicBean {

    private UserDataBean data;

    public UserDataBean getData() {
        return data;
    }

    public void setData(UserDataBean data) {
        this.data = data;
    }

}
