/*
 * Carries one favourite-status value as a String, so callers compare text such as "1" rather than
 * an int.
 */
package com.zennolor.android.bean;

/**
 * @Description 收藏状态数据
 */
public class CollectionStateDataBean {

    /**
     * 是否已收藏，"1"为已收藏
     */
    private String is_collect;

    public String getIs_collect() {
        return is_collect;
    }
}
