/*
 * Adds to the base view contract the favourite image whose selected state presenters flip.
 */
package com.zennolor.android.app.goods.impl;

import android.widget.ImageView;

import com.zennolor.android.mvp.impl.BaseImpl;

public interface GoodsImpl extends BaseImpl {

    ImageView getCollectionImg();

}
