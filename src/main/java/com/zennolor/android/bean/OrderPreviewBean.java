/*
 * Extends PublicBean with the OrderPreviewDataBean payload for an order being confirmed; data
 * stays null until setData is called.
 */
package com.zennolor.android.bean;

/***
 * @Description 确认订单时保存服务器返回的商品数据的Bean
 */
public class OrderPreviewBean extends PublicBean {

    /**
     * 商品数据
     */
    private OrderPreviewDataBean data;

    public OrderPreviewDataBean getData() {
        return data;
    }

    public void setData(OrderPreviewDataBean data) {
        this.data = data;
    }
}
