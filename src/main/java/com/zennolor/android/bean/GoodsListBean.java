/*
 * Extends PublicBean with a GoodsListDataBean payload, whose goods list holds the entries of a
 * category listing.
 */
package com.zennolor.android.bean;

/**
 * @Description 商品分类列表对应的bean
 */

public class GoodsListBean extends PublicBean {

    /**
     * 数据Bean
     */
    private GoodsListDataBean data;

    public GoodsListDataBean getData() {
        return data;
    }

    public void setData(GoodsListDataBean data) {
        this.data = data;
    }


}
