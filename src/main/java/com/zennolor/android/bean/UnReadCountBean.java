/*
 * Extends PublicBean with an UnReadCountDataBean payload holding the cart, order and unread
 * message counts.
 */
package com.zennolor.android.bean;

/**
 * @Description 获取未读消息数量
 */
public class UnReadCountBean extends PublicBean {
    /**
     * 未读数量数据
     */
    private UnReadCountDataBean data;

    public UnReadCountDataBean getData() {
        return data;
    }

    public void setData(UnReadCountDataBean data) {
        this.data = data;
    }

}
