/*
 * Extends PublicBean with an ArrayList of OrderDataBean entries, one per order in the list.
 */
package com.zennolor.android.bean;

import java.util.ArrayList;

/**
 * @Description 订单列表Bean
 */
public class OrderBean extends PublicBean {

    /**
     * 订单数据列表
     */
    private ArrayList<OrderDataBean> data;

    public ArrayList<OrderDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<OrderDataBean> data) {
        this.data = data;
    }

}
