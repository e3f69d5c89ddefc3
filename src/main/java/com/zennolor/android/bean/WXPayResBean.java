/*
 * Carries one int payCode from a WeChat Pay callback; it is set at construction and can be changed
 * later through setPayCode.
 */
package com.zennolor.android.bean;

/**
 * @Description 微信支付回调用
 */
public class WXPayResBean {

    private int payCode;

    public WXPayResBean(int payCode) {
        this.payCode = payCode;
    }

    public int getPayCode() {
        return payCode;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }

}
