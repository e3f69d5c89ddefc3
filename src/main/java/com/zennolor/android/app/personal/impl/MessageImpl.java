/*
 * Gives MessagePresenter, which casts its Context to this type, the refresh layout, list,
 * empty-state helper and adapter that paging results go into.
 */
package com.zennolor.android.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.personal.adapter.MessageAdapter;
import com.zennolor.android.utils.NoDataHelper;

public interface MessageImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    NoDataHelper getNoDataHelper();

    MessageAdapter getAdapter();
}
