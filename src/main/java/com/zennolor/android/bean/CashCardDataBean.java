package com.zennolor.android.bean;

/**
 * @Description 确认返回的现金卡数据
 */
public class CashCardDataBean {

    /**
     * cardno
     */
    public String cardNo;

    /*
     * 返回的任务id
     */
    public String task_id;

    /**
     * 名字
     */
    public String name;

    /**
     * token
     */
    public String token;

    /**
     * uid
     */
    public String uid;

    /**
     * phone
     */
    public String phone;

    /**
     * code
     */
    public String code;

}
