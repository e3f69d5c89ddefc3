/*
 * An Activity base that wraps its content in a SwipeBackLayout once creation finishes and forwards
 * enable and finish requests to that layout.
 */
package com.zennolor.android.thirdpart.swipelayout.app;

import android.os.Bundle;

import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.thirdpart.swipelayout.SwipeBackLayout;

/**
 * 支持右滑返回的Activity
 */
public class SwipeBackActivity extends ApplicationActivity implements SwipeBackActivityBase {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so content set there is in place to be moved; until
        // this runs the field is null, and setSwipeBackEnable or scrollToFinishActivity would
        // throw a NullPointerException.
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
