/*
 * Extends PublicBean with the comment list for a product; getData returns the stored list
 * reference, so changes through it persist.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 商品评论列表Bean
 */
public class GoodsCommentBean extends PublicBean {

    /**
     * 商品评论列表数据Array
     */
    private List<GoodsCommentItemBean> data;

    public List<GoodsCommentItemBean> getData() {
        return data;
    }

    public void setData(List<GoodsCommentItemBean> data) {
        this.data = data;
    }
}
