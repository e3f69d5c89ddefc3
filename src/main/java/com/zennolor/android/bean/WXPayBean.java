/*
 * Extends PublicBean with a single WXPayDataBean payload, read and replaced through getData and
 * setData.
 */
package com.zennolor.android.bean;

/**
 * @Description WXPayBean
 */
public class WXPayBean extends PublicBean {

    /**
     * WXPayData
     */
    private WXPayDataBean data;

    public WXPayDataBean getData() {
        return data;
    }

    public void setData(WXPayDataBean data) {
        this.data = data;
    }

}
