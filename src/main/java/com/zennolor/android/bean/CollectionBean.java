/*
 * Extends PublicBean with one CollectionDataBean payload, read and replaced through getData and
 * setData.
 */
package com.zennolor.android.bean;

/**
 * @Description 收藏Bean
 */
public class CollectionBean extends PublicBean {

    /**
     * 收藏数据
     */
    private CollectionDataBean data;

    public CollectionDataBean getData() {
        return data;
    }

    public void setData(CollectionDataBean data) {
        this.data = data;
    }
}
