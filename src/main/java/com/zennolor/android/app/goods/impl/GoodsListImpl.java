/*
 * Exposes the category id, sort value, adapter, pull-to-refresh layout and list view that a goods
 * list screen offers to the code that loads its data.
 */
package com.zennolor.android.app.goods.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.goods.adapter.GoodsListAdapter;

public interface GoodsListImpl {

    String getCategoryId();

    int getSort();

    GoodsListAdapter getAdapter();

    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();
}
