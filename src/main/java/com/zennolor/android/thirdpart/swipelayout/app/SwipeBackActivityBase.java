/*
 * Contract for activities exposing a SwipeBackLayout, toggling swipe-back and finishing by
 * scrolling.
 */
package com.zennolor.android.thirdpart.swipelayout.app;

import com.zennolor.android.thirdpart.swipelayout.SwipeBackLayout;

public interface SwipeBackActivityBase
{
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();

}
