/*
 * Contract for an order list screen that hands out its RecyclerView, SwipeRefreshLayout and
 * OrderAdapter so other code can drive them.
 */
package com.zennolor.android.app.order.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.order.adapter.OrderAdapter;

public interface OrderImpl {
    RecyclerView getRecyclerView();

    SwipeRefreshLayout getSwipeRefreshLayout();

    OrderAdapter getAdapter();
}
