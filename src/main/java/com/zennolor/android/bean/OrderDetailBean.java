/*
 * One goods line in an order or an order preview; it is Serializable, so a list of these can be
 * put into an Intent or Bundle, and only the checked flag can change after creation.
 */
package com.zennolor.android.bean;

import java.io.Serializable;

/**
 * @Description 订单(或确认订单)中的商品Bean
 */
public class OrderDetailBean implements Serializable {

    private String sid;

    private String goods_id;

    private String goods_name;

    private String price;

    private int quantity;

    private String sub_pic;

    /**
     * 0 = 商品不可购买
     */
    private int state;

    /**
     * 确认订单页是否选中, 默认选中
     */
    private boolean checked = true;

    public String getSid() {
        return sid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Unlike CartDataBean2, quantity is an int here, so no string parsing is needed.
     */
    public int getQuantity() {
        return quantity;
    }

    public String getSub_pic() {
        return sub_pic;
    }

    public int getState() {
        return state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
