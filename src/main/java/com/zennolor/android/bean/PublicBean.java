/*
 * The base for responses that carry a code and msg; subclasses add their own data field.
 */
package com.zennolor.android.bean;

/**
 * @Description 接口返回的公共字段
 */
public class PublicBean {

    /**
     * 返回码
     */
    private String code;

    /**
     * 返回信息
     */
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a HomeBean prints as HomeBean{code='…', msg='…'}.
        return getClass().getSimpleName() + "{code='" + code + "', msg='" + msg + "'}";
    }
}
