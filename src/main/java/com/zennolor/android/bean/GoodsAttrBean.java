/*
 * One product specification, read-only, with its price, stock and picture kept as strings that
 * callers parse when they need numbers.
 */
package com.zennolor.android.bean;

/**
 * @Description 商品属性（规格），加入购物车时用其sid
 */
public class GoodsAttrBean {

    /**
     * 规格id
     */
    private String sid;

    /**
     * 规格价格
     */
    private String price;

    /**
     * 规格库存
     */
    private String stock;

    /**
     * 规格图片
     */
    private String pic;

    public String getSid() {
        return sid;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }

    public String getPic() {
        return pic;
    }
}
