package com.zennolor.android.app.home.impl;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zennolor.android.app.home.adapter.HomeAdapter;
import com.zennolor.android.mvp.impl.BaseImpl;

/**
 * Gives the home presenter the feed adapter and the refresh layout; refreshUI takes the whole
 * HomeBean.
 */
public interface HomeImpl extends BaseImpl {
    HomeAdapter getAdapter();

    SwipeRefreshLayout getSwipeRefreshLayout();
}
