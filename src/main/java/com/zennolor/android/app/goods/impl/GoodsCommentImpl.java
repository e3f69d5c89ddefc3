/*
 * Lets the comment presenter read the goods id and reach the adapter and list view it updates.
 */
package com.zennolor.android.app.goods.impl;

import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.goods.adapter.GoodsCommentAdapter;

public interface GoodsCommentImpl {

    String getGoodsId();

    GoodsCommentAdapter getAdapter();

    RecyclerView getRecyclerView();
}
