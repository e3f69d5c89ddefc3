/*
 * Extends PublicBean with one GoodsDataBean detail payload behind getData and setData.
 */
package com.zennolor.android.bean;

/**
 * @Description 商品详情Bean
 */
public class GoodsBean extends PublicBean{

    private GoodsDataBean data;

    public GoodsDataBean getData() {
        return data;
    }

    public void setData(GoodsDataBean data) {
        this.data = data;
    }
}
