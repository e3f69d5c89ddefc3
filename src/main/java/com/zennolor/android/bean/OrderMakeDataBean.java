/*
 * Carries only the id of a newly created order.
 */
package com.zennolor.android.bean;

/**
 * @Description 生成的订单数据
 */
public class OrderMakeDataBean {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
