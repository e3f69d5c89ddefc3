package com.zennolor.android.bean;

/**
 * @Description 现金卡实体返回的内容
 */
public class CashCardContentInfoBean {

    /**
     * token
     */
    public String token;

    /**
     * uid
     */
    public String uid;
}
