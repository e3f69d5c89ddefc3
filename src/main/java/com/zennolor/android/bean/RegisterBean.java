/*
 * Extends PublicBean with the RegisterDataBean payload of a registration result, behind a plain
 * getter and setter.
 */
package com.zennolor.android.bean;

/**
 * @Description 注册用户返回结果
 */
public class RegisterBean extends PublicBean {

    /**
     * 注册用户返回结果Bean
     */
    private RegisterDataBean data;

    public RegisterDataBean getData() {
        return data;
    }

    public void setData(RegisterDataBean data) {
        this.data = data;
    }

}
