package com.zennolor.android.bean;

/**
 * @Description 现金卡实体返回的内容
 */
public class CashCardContentBean extends PublicBean {

    /**
     * 内容
     */
    public CashCardDataInfoBean data;

    /**
     * token和uid
     */
    public CashCardContentInfoBean cashCardContentInfoBean;
}
