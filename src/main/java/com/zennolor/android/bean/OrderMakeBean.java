/*
 * Extends PublicBean with the OrderMakeDataBean payload for a created order, read and written
 * through getData and setData.
 */
package com.zennolor.android.bean;

/***
 * @Description 创建订单时保存服务器返回生成订单信息的Bean
 */
public class OrderMakeBean extends PublicBean {

    /**
     * 生成的订单数据
     */
    private OrderMakeDataBean data;

    public OrderMakeDataBean getData() {
        return data;
    }

    public void setData(OrderMakeDataBean data) {
        this.data = data;
    }
}
