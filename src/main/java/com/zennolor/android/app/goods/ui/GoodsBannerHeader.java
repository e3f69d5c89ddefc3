/*
 * Shows goods images in a ViewPager header with a row of indicator dots and a five-second
 * auto-advance. refresh copies the image lists, rebuilds the dots and starts the pager at a large
 * position aligned to the list size. onPageSelected maps each pager position back to a dot with
 * position % pointCount. The auto-advance is a Runnable posted on handler that moves one page and
 * reposts itself. Touching the pager, onPause and onDestroy remove it, while releasing the pager
 * and onResume restart it.
 */
package com.zennolor.android.app.goods.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.adapter.GoodsBannerPageAdapter;
import com.zennolor.android.utils.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片展示的header
 */

public class GoodsBannerHeader extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final String TAG = getClass().getSimpleName();
    private Handler handler = new Handler();
    private GoodsBannerPageAdapter adapter;
    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<String> list = new ArrayList<>();
    private List<String> bigList = new ArrayList<>();
    //底部指示器的点的个数和选中的点
    private int pointCount, selectPosition;

    public GoodsBannerHeader(Context context) {
        super(context);
        init();
    }

    public GoodsBannerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsBannerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_banner, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (LinearLayout) findViewById(R.id.indicator);
        // The height is two thirds of the screen width, with integer division
        // first: 1080 / 3 * 2 = 720.
        viewPager.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        viewPager.getLayoutParams().height = Device.screenWidth / 3 * 2;
        // The pager gets an adapter built with null lists, so it has one before refresh supplies
        // images.
        adapter = new GoodsBannerPageAdapter(getContext(), null, null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Auto-advance pauses while a finger is down or moving and restarts on any other action,
        // such as release; returning false lets the ViewPager still handle the swipe.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onPause();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onPause();
                        break;
                    default:
                        onResume();
                        break;
                }
                return false;
            }
        });
    }

    public void refresh(List<String> result, List<String> bigResult) {
        // A null or empty list is ignored and the current pages stay; bigResult is not checked and
        // must be non-null, since addAll is called on it.
        if (result == null || result.isEmpty())
            return;
        list.clear();
        list.addAll(result);
        bigList.clear();
        bigList.addAll(bigResult);
        indicator.removeAllViews();
        // With one image no dots are added and the auto-advance loop is stopped.
        if (list.size() == 1) {
            handler.removeCallbacks(callBack);
            adapter = new GoodsBannerPageAdapter(getContext(), list,bigList);
            viewPager.setAdapter(adapter);
        } else {
            // The old selected dot may be past the end of a shorter new list.
            selectPosition = 0;
            pointCount = list.size();
            int size = (int) getResources().getDimension(R.dimen.point_size);
            int margin = (int) getResources().getDimension(R.dimen.point_margin);
            for (int i = 0; i < list.size(); i++) {
                View point = new View(getContext());
                point.setBackgroundResource(R.drawable.point_background);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                point.setLayoutParams(params);
                point.setSelected(false);
                indicator.addView(point);
            }
            // The pager starts at the multiple of the list size just below 500000, so the first
            // position maps to dot 0: with 3 images, 500000 % 3 = 2 and the pager opens at 499998,
            // where 499998 % 3 = 0.
            int n = 500000 % list.size();
            int itemPosition = 500000 - n;
            adapter = new GoodsBannerPageAdapter(getContext(), list,bigList);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(itemPosition);
            showNextPager();
        }
    }

    public void showNextPager() {
        // Removing first keeps at most one callback pending, so repeated calls restart the 5000 ms
        // delay instead of stacking advances.
        handler.removeCallbacks(callBack);
        handler.postDelayed(callBack, 5000);
    }

    /**
     * This object is only posted to handler, never started as a thread, so it runs on the looper
     * of the thread that created handler. Each run moves one page forward and reschedules itself.
     */
    private Runnable callBack = new Thread() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            showNextPager();
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The previous dot is cleared and the new one lit: with 3 dots, position 499999 selects
        // dot 1.
        indicator.getChildAt(selectPosition).setSelected(false);
        indicator.getChildAt(position % pointCount).setSelected(true);
        selectPosition = position % pointCount;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Removes the pending advance; nothing restarts it until showNextPager or onResume is called.
     */
    public void onDestroy() {
        handler.removeCallbacks(callBack);
    }

    public void onPause() {
        handler.removeCallbacks(callBack);
    }

    public void onResume() {
        showNextPager();
    }
}
