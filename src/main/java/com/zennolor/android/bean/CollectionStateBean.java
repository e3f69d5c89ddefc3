/*
 * Extends PublicBean with a single CollectionStateDataBean payload, exposed through a plain getter
 * and setter pair.
 */
package com.zennolor.android.bean;

/**
 * @Description 收藏状态Bean
 */
public class CollectionStateBean extends PublicBean {

    /**
     * 收藏状态数据
     */
    private CollectionStateDataBean data;

    public CollectionStateDataBean getData() {
        return data;
    }

    public void setData(CollectionStateDataBean data) {
        this.data = data;
    }
}
