/*
 * Extends PublicBean with the SmsDataBean payload of a verification-code request, behind getData
 * and setData.
 */
package com.zennolor.android.bean;

/**
 * @Description 发送验证码Bean
 */
public class SmsBean extends PublicBean {

    /**
     * 发送验证码Data
     */
    private SmsDataBean data;

    public SmsDataBean getData() {
        return data;
    }

    public void setData(SmsDataBean data) {
        this.data = data;
    }
}
