/*
 * Holds the goods of a category listing as GoodsListDataBean2 entries; the list is stored and
 * returned unchanged.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 商品分类列表对应的请求到的数据
 */
public class GoodsListDataBean {

    /**
     * 商品数据列表
     */
    private List<GoodsListDataBean2> goods;

    public List<GoodsListDataBean2> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsListDataBean2> goods) {
        this.goods = goods;
    }
}
