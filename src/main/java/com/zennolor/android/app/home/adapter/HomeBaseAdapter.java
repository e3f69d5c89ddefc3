/*
 * Gates home-page data updates with isRefreshData. The flag starts true, the base refresh clears
 * it, and a HomeAdapterRefreshBean event sets it to the event's value, so subclasses accept one
 * update per signal.
 */
package com.zennolor.android.app.home.adapter;

import android.support.v7.widget.RecyclerView;

import com.zennolor.android.bean.HomeAdapterRefreshBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页各模块Adapter的基类，数据只在首页刷新后更新一次
 */
public abstract class HomeBaseAdapter extends RecyclerView.Adapter {

    protected boolean isRefreshData = true;

    /**
     * Registers on the default EventBus when built; onDestroy must run to unregister.
     */
    public HomeBaseAdapter() {
        EventBus.getDefault().register(this);
    }

    public void setRefreshData(boolean refreshData) {
        isRefreshData = refreshData;
    }

    public void refresh(Object data) {
        isRefreshData = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeAdapterRefreshBean bean) {
        isRefreshData = bean.isRefreshData();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
