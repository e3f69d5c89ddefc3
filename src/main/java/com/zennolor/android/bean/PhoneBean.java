/*
 * A response whose data field is a single service phone string, alongside PublicBean's code and
 * msg.
 */
package com.zennolor.android.bean;

/**
 * @Description 客服电话
 */
public class PhoneBean extends PublicBean {

    private String data;

    public String getData() {
        return data;
    }
}
