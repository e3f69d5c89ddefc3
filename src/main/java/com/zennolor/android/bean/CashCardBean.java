package com.zennolor.android.bean;

/**
 * @Description 确认返回的数据
 */
public class CashCardBean extends PublicBean {

    /**
     * 数据
     */
    public CashCardDataBean cashCardDataBean;

}
