/*
 * Exposes the search keyword, together with the refresh layout, result adapter, empty-state helper
 * and list view through which search results are loaded and shown.
 */
package com.zennolor.android.app.goods.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.goods.adapter.GoodsSearchAdapter;
import com.zennolor.android.utils.NoDataHelper;

public interface GoodsSearchImpl
{
    String getKeyWord();

    SwipeRefreshLayout getSwipeRefreshLayout();

    GoodsSearchAdapter getAdapter();

    NoDataHelper getNoDataHelper();

    RecyclerView getRecyclerView();
}
