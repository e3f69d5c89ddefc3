/*
 * Gives CouponPresenter, which casts its Context to this type, the screen's refresh layout, list,
 * empty-state helper and adapter to fill after loading.
 */
package com.zennolor.android.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.personal.adapter.CouponAdapter;
import com.zennolor.android.utils.NoDataHelper;

public interface CouponImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    NoDataHelper getNoDataHelper();

    CouponAdapter getAdapter();
}
