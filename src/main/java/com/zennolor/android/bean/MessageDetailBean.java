/*
 * Extends PublicBean with a single MessageDataBean, the same entry type that MessageBean carries
 * in a list.
 */
package com.zennolor.android.bean;

/**
 * @Description 消息详情Bean
 */
public class MessageDetailBean extends PublicBean {

    /**
     * 消息详情
     */
    private MessageDataBean data;

    public MessageDataBean getData() {
        return data;
    }

    public void setData(MessageDataBean data) {
        this.data = data;
    }

}
