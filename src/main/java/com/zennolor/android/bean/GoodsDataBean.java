/*
 * Groups a product detail payload: a list of GoodsAttrBean attributes and one GoodsInfoBean. Both
 * are stored and returned by reference with no checks, so either is null if never set.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 商品详情数据
 */
public class GoodsDataBean {

    /**
     * 商品属性列表
     */
    private List<GoodsAttrBean> attr_goods;

    /**
     * 商品信息
     */
    private GoodsInfoBean goods_info;

    public List<GoodsAttrBean> getAttr_goods() {
        return attr_goods;
    }

    public void setAttr_goods(List<GoodsAttrBean> attr_goods) {
        this.attr_goods = attr_goods;
    }

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }
}
