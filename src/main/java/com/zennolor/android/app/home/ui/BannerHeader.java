/*
 * Shows an auto-advancing image banner of HomeInfoBean items, with one indicator dot per item
 * beneath a ViewPager that is a third of the screen tall. refresh() copies the data, rebuilds the
 * dots and installs a new adapter. For more than one item it starts the pager on a page index that
 * maps to item 0 and schedules callBack. callBack moves one page forward and reposts itself every
 * 5000 ms. Touches on the pager, onPause/onDestroy and onResume stop or restart that loop, and
 * onPageSelected keeps the lit dot in step with the page.
 */
package com.zennolor.android.app.home.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennolor.android.R;
import com.zennolor.android.app.home.adapter.BannerPageAdapter;
import com.zennolor.android.bean.HomeInfoBean;
import com.zennolor.android.utils.Device;

import java.util.ArrayList;
import java.util.List;

public class BannerHeader extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final String TAG = getClass().getSimpleName();

    private BannerPageAdapter adapter;

    private ViewPager viewPager;

    private LinearLayout indicator;

    /**
     * Created on the constructing thread, normally the UI thread, so callBack and its
     * setCurrentItem run there.
     */
    private Handler handler = new Handler();

    /**
     * Holds its own copy of the latest non-empty data passed to refresh().
     */
    private List<HomeInfoBean> list = new ArrayList<>();

    private int pointCount;

    /**
     * Index of the dot currently marked selected; onPageSelected clears it before lighting the
     * next one.
     */
    private int selectPosition;

    public BannerHeader(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_banner, this);
        findView();
    }

    private void findView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (LinearLayout) findViewById(R.id.indicator);
        viewPager.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.getLayoutParams().height = Device.screenHeight / 3;
        // Starts with a null list so the pager has an adapter before refresh() supplies real data.
        adapter = new BannerPageAdapter(getContext(), null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Auto-advance is cancelled while the finger is down or moving and rescheduled on
                // any other action, such as up or cancel, so a swipe is not fought by the timer.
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
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
    }

    private Runnable callBack = new Thread() {
        public void run() {
            // Advances one page and reposts itself through showNextPager, forming the repeating
            // loop.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            showNextPager();
        }
    };

    public void refresh(List<HomeInfoBean> result) {
        if (result == null || result.isEmpty()) return;
        list.clear();
        list.addAll(result);
        indicator.removeAllViews();
        // The old selected dot may be past the end of a shorter new list.
        selectPosition = 0;
        // pointCount is the real item count; page positions are taken modulo it to find the dot.
        pointCount = list.size();

        int point_size = (int) getResources().getDimension(R.dimen.point_size);

        int margin = (int) getResources().getDimension(R.dimen.point_margin);

        for (int i = 0; i < list.size(); i++) {
            View point = new View(getContext());
            point.setBackgroundResource(R.drawable.point_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point_size, point_size);
            params.setMargins(margin, margin, margin, margin);
            point.setLayoutParams(params);
            point.setSelected(false);
            indicator.addView(point);
        }

        // With a single item no start index is set and showNextPager is not called, so the banner
        // stays still.
        if (list.size() == 1) {
            adapter = new BannerPageAdapter(getContext(), list);
            viewPager.setAdapter(adapter);
        } else {
            // The start index is the largest multiple of the list size not above 500000, so it
            // maps to dot 0; e.g. size 3 gives 500000 % 3 = 2 and item 499998, and 499998 % 3 = 0.
            int number = 500000;
            int n = number % list.size();
            int item = number - n;
            adapter = new BannerPageAdapter(getContext(), list);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(item);
            showNextPager();
        }
    }

    public void showNextPager() {
        // Removing any pending callBack first keeps at most one queued, so repeated calls only
        // restart the 5-second delay.
        handler.removeCallbacks(callBack);
        handler.postDelayed(callBack, 5000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears the previously selected dot before marking the new one; position % pointCount maps
        // the large page index back to a dot index.
        indicator.getChildAt(selectPosition).setSelected(false);
        indicator.getChildAt(position % pointCount).setSelected(true);
        selectPosition = position % pointCount;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onDestroy() {
        handler.removeCallbacks(callBack);
    }

    /**
     * Pausing and destroying both just cancel the pending advance; nothing else is released.
     */
    public void onPause() {
        onDestroy();
    }

    public void onResume() {
        showNextPager();
    }

}
