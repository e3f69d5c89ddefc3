package com.zennolor.android.bean;

/**
 * @Description 现金卡实体返回的内容
 */
public class CashCardDataInfoBean {

    /**
     * 金额
     */
    public String amount;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 手机号
     */
    public String phone;

    /**
     * 卡号
     */
    public String card_no;
}
