/*
 * Shows search results in the goods list rows and adds removeAll, which empties them through
 * refresh so the RecyclerView is notified.
 */
package com.zennolor.android.app.goods.adapter;

import android.content.Context;

import com.zennolor.android.bean.GoodsSearchDataBean;

import java.util.ArrayList;

/**
 * 商品搜索结果，与分类商品列表相同的行
 */
public class GoodsSearchAdapter extends GoodsListAdapter {

    public GoodsSearchAdapter(Context context) {
        super(context);
    }

    public void removeAll() {
        refresh(new ArrayList<GoodsSearchDataBean>());
    }
}
