/*
 * Extends PublicBean with an ArrayList of catalogue entries; getData returns the stored list
 * itself, not a copy.
 */
package com.zennolor.android.bean;

import java.util.ArrayList;

/**
 * @Description 商品目录Bean
 */
public class CatalogueBean extends PublicBean {

    /**
     * 数据
     */
    private ArrayList<CatalogueDataBean> data;

    public ArrayList<CatalogueDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<CatalogueDataBean> data) {
        this.data = data;
    }
}
