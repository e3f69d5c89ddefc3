/*
 * Extends PublicBean with a single OrderDataBean, the same order type that OrderBean carries in a
 * list.
 */
package com.zennolor.android.bean;

/**
 * @Description 订单详情Bean
 */
public class OrderDetailBean2 extends PublicBean {

    /**
     * 订单数据
     */
    private OrderDataBean data;

    public OrderDataBean getData() {
        return data;
    }

    public void setData(OrderDataBean data) {
        this.data = data;
    }

}
