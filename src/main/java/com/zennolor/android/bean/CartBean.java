/*
 * Wraps one CartDataBean as data on top of PublicBean; getData is null until setData runs.
 */
package com.zennolor.android.bean;

/**
 * 购物车
 */
public class CartBean extends PublicBean {

    /**
     * 购物车数据
     */
    private CartDataBean data;

    public CartDataBean getData() {
        return data;
    }

    public void setData(CartDataBean data) {
        this.data = data;
    }

}
