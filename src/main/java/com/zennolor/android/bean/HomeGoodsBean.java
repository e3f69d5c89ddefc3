/*
 * A product shown in home sections, with both a normal price and a rush price kept as strings;
 * nothing here chooses between them or checks whether rush_price is set.
 */
package com.zennolor.android.bean;

/**
 * @Description 首页秒杀、分区中的商品
 */
public class HomeGoodsBean {

    /**
     * 商品ID
     */
    private String id;

    /**
     * 商品图片
     */
    private String pic;

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 商品价格
     */
    private String goods_price;

    /**
     * 秒杀价格
     */
    private String rush_price;

    /**
     * 标签
     */
    private String label;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getRush_price() {
        return rush_price;
    }

    public String getLabel() {
        return label;
    }
}
