/*
 * Wraps the cart's item list; getList returns the stored list itself, or null if it was never
 * filled.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 购物车数据
 */
public class CartDataBean {

    /**
     * 购物车商品列表
     */
    private List<CartDataBean2> list;

    public List<CartDataBean2> getList() {
        return list;
    }
}
