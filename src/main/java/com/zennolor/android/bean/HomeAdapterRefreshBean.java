/*
 * Flag object telling whether the home list should refresh; the value is fixed at construction and
 * has no setter.
 */
package com.zennolor.android.bean;

/**
 * @Description 首页Fragment请求数据完毕需要刷新Bean
 */
public class HomeAdapterRefreshBean {

    private boolean isRefreshData;

    public HomeAdapterRefreshBean(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }

    public boolean isRefreshData() {
        return isRefreshData;
    }
}
