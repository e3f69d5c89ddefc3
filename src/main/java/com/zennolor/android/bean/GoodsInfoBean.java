/*
 * Product detail fields for display; pics and big_pics are separate lists of image strings, and
 * nothing here ties their lengths or order together.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 商品信息
 */
public class GoodsInfoBean {

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 商品价格
     */
    private String goods_price;

    /**
     * 商品库存
     */
    private String stock;

    /**
     * 商品图片
     */
    private List<String> pics;

    /**
     * 商品大图
     */
    private List<String> big_pics;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getStock() {
        return stock;
    }

    /**
     * Returns the stored list or null, so callers should check before looping.
     */
    public List<String> getPics() {
        return pics;
    }

    public List<String> getBig_pics() {
        return big_pics;
    }
}
