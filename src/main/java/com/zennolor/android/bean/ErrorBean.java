/*
 * Wraps one failure message given at construction; there is no setter, so it keeps that text.
 */
package com.zennolor.android.bean;

/**
 * @Description 请求失败信息
 */
public class ErrorBean {

    private String msg;

    public ErrorBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
