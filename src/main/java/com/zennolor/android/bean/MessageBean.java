/*
 * Extends PublicBean with an ArrayList of MessageDataBean entries; getData returns the stored
 * list, or null if none was set.
 */
package com.zennolor.android.bean;

import java.util.ArrayList;

/**
 * @Description 获取动态消息Bean
 */
public class MessageBean extends PublicBean {

    /**
     * 消息列表
     */
    private ArrayList<MessageDataBean> data;

    public ArrayList<MessageDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<MessageDataBean> data) {
        this.data = data;
    }

}
