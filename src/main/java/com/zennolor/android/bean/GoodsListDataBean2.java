/*
 * One product in a category listing, read-only, with id, name, price and thumbnail as strings;
 * GoodsSearchDataBean extends it without adding fields, so search results share this shape.
 */
package com.zennolor.android.bean;

/**
 * @Description 商品分类列表的商品
 */
public class GoodsListDataBean2 {

    /**
     * 商品id
     */
    private String id;

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 商品价格
     */
    private String goods_price;

    /**
     * 商品图片
     */
    private String thumb_pic;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getThumb_pic() {
        return thumb_pic;
    }
}
