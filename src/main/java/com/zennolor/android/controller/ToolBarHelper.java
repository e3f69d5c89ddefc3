/*
 * Builds a full-size vertical LinearLayout with a white background, with the toolbar layout on top
 * and the page layout below it. It exposes both the container and the Toolbar, so a screen can use
 * the container as its content view.
 */
package com.zennolor.android.controller;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennolor.android.R;

/**
 * ToolBar 帮助类
 */

public class ToolBarHelper {

    private LinearLayout mContentView;
    private Toolbar mToolBar;

    /**
     * @param context      上下文
     * @param userLayoutId 页面内容布局
     */
    public ToolBarHelper(Context context, int userLayoutId) {
        init(context, R.layout.toolbar_layout, userLayoutId);
    }

    /**
     * @param context      上下文
     * @param userLayoutId 页面内容布局
     * @param toolLayoutId 定制的toolbar
     */
    public ToolBarHelper(Context context, int toolLayoutId, int userLayoutId) {

        init(context, toolLayoutId, userLayoutId);

    }

    private void init(Context context, int toolLayoutId, int userLayoutId) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        /* 将整个页面上下分割，上边为toolBar,下边为子view
         */
        mContentView = new LinearLayout(context);
        mContentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setLayoutParams(params);

        // Inflating with mContentView as the root attaches the layout and returns the container,
        // so the search for R.id.toolbar covers the whole container. A toolbar layout without that
        // id leaves mToolBar null.
        mToolBar = (Toolbar) mInflater.inflate(toolLayoutId, mContentView).findViewById(R.id.toolbar);

        // The page layout is inflated without a parent, so its own root layout params are dropped
        // and replaced by MATCH_PARENT on the next line.
        View mUserView = mInflater.inflate(userLayoutId, null);
        mContentView.addView(mUserView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public LinearLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }



}
