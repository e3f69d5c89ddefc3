/*
 * Extends PublicBean with the search result list of GoodsSearchDataBean entries; getData returns
 * null until a list is set.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 商品搜索对应的bean
 */
public class GoodsSearchBean extends PublicBean {

    /**
     * 商品搜索列表
     */
    private List<GoodsSearchDataBean> data;

    public List<GoodsSearchDataBean> getData() {
        return data;
    }

    public void setData(List<GoodsSearchDataBean> data) {
        this.data = data;
    }
}
