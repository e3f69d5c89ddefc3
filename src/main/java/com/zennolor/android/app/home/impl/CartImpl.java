package com.zennolor.android.app.home.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.home.adapter.CartAdapter;

/**
 * Gives access to the list widgets and adapter of the cart screen.
 */
public interface CartImpl {
    CartAdapter getAdapter();

    RecyclerView getRecyclerView();

    SwipeRefreshLayout getSwipeRefreshLayout();
}
