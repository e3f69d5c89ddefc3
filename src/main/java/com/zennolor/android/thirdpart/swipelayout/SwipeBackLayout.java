/*
 * Wraps an Activity's content so that dragging right from the left edge closes the Activity.
 * attachToActivity must run first, moving the decor view's first child into this layout. On
 * release, ViewDragHelper settles the view fully open or back to 0. Once the left edge reaches the
 * full width, the Activity finishes with no transition. The enable flag gates capture,
 * interception and touch handling.
 */
package com.zennolor.android.thirdpart.swipelayout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 从左边缘向右滑动关闭Activity的容器
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;

    private Activity activity;

    private View contentView;

    private boolean enable = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Captures only the content view, and only when the touch started on the left
                // edge, so drags that start elsewhere are not intercepted.
                return enable && child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between 0 and the width: with a width of 1080, a drag to 1200 is held
                // at 1080 and a drag to -50 at 0.
                return Math.min(Math.max(left, 0), getWidth());
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // With the 0.3 threshold on a 1080-wide layout, a release past 324 px slides to
                // 1080 and finishes, while 324 or less slides back to 0; the release velocity is
                // ignored.
                boolean finish = releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD;
                dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The isFinishing check stops finish from running again when later settle frames
                // still report left at the width.
                if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * 把Activity的内容放入本布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's first child as the content and detaches it before adding it here,
        // since a view can have only one parent.
        contentView = decor.getChildAt(0);
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        dragHelper.smoothSlideViewTo(contentView, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enable && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Keeps requesting frames until the settle animation stops.
            postInvalidateOnAnimation();
        }
    }
}
