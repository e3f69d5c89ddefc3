/*
 * Builds an image carousel that scrolls on its own. Callers set image data, and optionally a
 * height and a click listener, then call build. build creates one indicator dot and one reusable
 * image view per image and attaches the inner adapter. With more than one image, the pager starts
 * near the middle of a million virtual pages, on a multiple of the image count, and a handler
 * advances one page every five seconds. Page changes move the selected dot, and dragging pauses
 * the timer. The host's onPause, onResume and onDestroy calls stop or restart that timer.
 */
package com.zennolor.android.app.goods.banner;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.Device;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final String TAG = this.getClass().getSimpleName();
    private ViewPager viewPager;
    /**
     * Filled by build with one view per list entry, in list order, so index i holds the view for
     * image i.
     */
    private List<SimpleDraweeView> viewList;
    private LinearLayout indicator;
    /**
     * Holds the data from either setImageUrlData overload; build and the adapter read it by index.
     */
    private List<BannerBean> list;
    /**
     * Index of the currently highlighted dot; starts at 0.
     */
    private int selectPosition;
    private BannerAdapter adapter;
    private Handler handler = new Handler();
    private static final int MAX_VALUE = 1000000;
    /**
     * Number of dots, set by build to the list size; onPageSelected reduces page indices modulo
     * this value.
     */
    private int pointCount;
    /**
     * Page count reported by the adapter; nothing in this class reassigns it after declaration.
     */
    private int count = MAX_VALUE;
    /**
     * Although it extends Thread, it is only posted to the handler as a Runnable, so run executes
     * on the handler's looper thread and no thread is started.
     */
    private Runnable callBack = new Thread() {
        @Override
        public void run() {

            // Moves one page forward and re-posts itself, which forms the five-second loop; with
            // one image it stops without re-posting.
            if (!list.isEmpty() && list.size()>1) {

                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                showNextPager();
            }
        }
    };

    private OnBannerItemClickListener onBannerItemClickListener;//点击事件
    private Context context;

    public Banner(@NonNull Context context) {
        super(context);
        init(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_banner, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (LinearLayout) findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(this);
        viewPager.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // The default height is a third of the screen height reported by Device; setHeight can
        // override it later.
        viewPager.getLayoutParams().height = (Device.screenHeight / 3);
    }

    public void build() {

        // An empty list also lands here, so one of the setImageUrlData overloads must supply at
        // least one image first.
        if (list == null || list.isEmpty()) {
            throw new NullPointerException("please make sure image url list not null");
        }

        // The view list is kept between calls, so calling build again appends more views and dots
        // to the existing ones.
        if (viewList == null) {
            viewList = new ArrayList<>();
        }

        pointCount = list.size();

        // The dimension values are truncated to whole pixels for the dot size and margins.
        int size = (int) getResources().getDimension(R.dimen.point_size);
        int margin = (int) getResources().getDimension(R.dimen.point_margin);

        for (int i = 0; i < list.size(); i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(context);

            View point = new View(getContext());
            point.setBackgroundResource(R.drawable.point_background);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            point.setLayoutParams(params);
            point.setSelected(false);
            indicator.addView(point);
            // One view per image, which the adapter reuses while no other page holds it.
            viewList.add(imageView);

        }
        //(MAX_VALUE/2)%pager.size = applyCount&多余 applyCount(计算出当前多余pager)
        //(MAX_VALUE/2)-多余 -> 刚好是pager.size的整数  -> 再添加一个 就是我们想要的当前Item
        if (list.size() == 1) {
            // With one image, no start item is set and no timer is posted.
            adapter = new BannerAdapter();
            viewPager.setAdapter(adapter);
        } else {
            // Example with 3 images: 500000 % 3 = 2, so itemPosition = 499998, and 499998 % 3 = 0
            // starts on the first image with about half a million pages on each side.
            int n = (MAX_VALUE / 2) % list.size();
            int itemPosition = (MAX_VALUE / 2) - n;
            adapter = new BannerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(itemPosition);
            // Posts the first auto-advance five seconds after build.
            showNextPager();
        }
    }

    private void showNextPager() {

        // Removing before posting keeps at most one advance pending, however often this is called.
        handler.removeCallbacks(callBack);
        handler.postDelayed(callBack, 5000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears the previous dot before marking the new one, so only one dot stays selected.
        indicator.getChildAt(selectPosition).setSelected(false);
        // pointCount equals the list size, so the page index wraps onto the dot that matches it.
        indicator.getChildAt(position % pointCount).setSelected(true);
        selectPosition = position % pointCount;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DLog.e(TAG, "onPageScrollStateChanged - " + state);
        switch (state) {
            //0 滑动停止
            case ViewPager.SCROLL_STATE_IDLE:
                // Dragging cancels the pending advance, while idle and settling re-post it, so the
                // five-second wait restarts after each swipe.
                onResume();
                break;
            //1 滑动开始
            case ViewPager.SCROLL_STATE_DRAGGING:
                onPause();
                break;
            //2 滑动始终存在
            case ViewPager.SCROLL_STATE_SETTLING:
                onResume();
                break;
        }
    }

    /**
     * 生命周期回调接口
      */
    public void onDestroy() {
        // Only cancels the pending advance; the views and adapter stay in place.
        handler.removeCallbacks(callBack);
    }

    public void onPause() {
        handler.removeCallbacks(callBack);
    }

    public void onResume() {
        showNextPager();
    }

    public Banner setImageUrlData(List<BannerBean> list) {
        // Keeps the given list object itself; build and the adapter read it directly.
        this.list = list;
        return this;
    }

    /**
     * 设置图片加载地址
      * @param lowImageUrls
     * @param bigImageUrls
     * @return
     */
    public Banner setImageUrlData(List<String> lowImageUrls, List<String> bigImageUrls) {

        // Clears and refills the current list object in place, so a list earlier passed to the
        // other overload is emptied as well.
        if(list == null){
            list = new ArrayList<>();
        }

        list.clear();
        // A null or empty URL list leaves the data empty, and build then throws.
        if(lowImageUrls != null && !lowImageUrls.isEmpty() ){
            for (int i=0;i<lowImageUrls.size();i++){
                BannerBean bean = new BannerBean();
                bean.setLowImageUrl(lowImageUrls.get(i));

                // Large URLs are stored only when both lists have the same size; otherwise every
                // bigImageUrl stays null.
                if(bigImageUrls != null && bigImageUrls.size() == lowImageUrls.size()){
                    bean.setBigImageUrl(bigImageUrls.get(i));
                }
                // The id is the image's position in the list.
                bean.setId(i);
                list.add(bean);
            }
        }

        return this;
    }

    /**
     * 设置Banner高度，宽度铺满
     * @param height
     * @return
     */
    public Banner setHeight(int height) {
        // Keeps the width filling the parent while replacing the default third-of-screen height.
        viewPager.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        viewPager.getLayoutParams().height = height;
        return this;
    }

    private class BannerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // With one image, count is still MAX_VALUE here, so the pager keeps many pages of the
            // same image.
            return list == null ? 0 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example with 3 images: page 499999 gives 499999 % 3 = 1, the second image.
            int currentPos = position % list.size();
            // With one or two images an adjacent page has the same index and may hold its view,
            // so that page gets a view of its own.
            SimpleDraweeView imageView = viewList.get(currentPos);
            if (imageView.getParent() != null) {
                imageView = new SimpleDraweeView(context);
            }
            // A null URL leaves the page blank, with no tag or listener.
            String url = list.get(currentPos).getLowImageUrl();
            if (url != null) {
                imageView.setImageURI(Uri.parse(url));
                // The tag is the list index that onClick passes to onItemClick.
                imageView.setTag(currentPos);
                imageView.setOnClickListener(this);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored.
            if (onBannerItemClickListener != null) {
                int position = (int) v.getTag();
                onBannerItemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Banner图片数据
     */
    private class BannerBean {

        /**
         * Holds one image's small URL, its optional large URL, and its list index as id.
         */
        private int id;
        private String lowImageUrl;
        private String bigImageUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLowImageUrl() {
            return lowImageUrl;
        }

        public void setLowImageUrl(String lowImageUrl) {
            this.lowImageUrl = lowImageUrl;
        }

        public String getBigImageUrl() {
            return bigImageUrl;
        }

        public void setBigImageUrl(String bigImageUrl) {
            this.bigImageUrl = bigImageUrl;
        }
    }

    /**
     * BannerItem点击事件回调
      */
    public interface OnBannerItemClickListener {
        /**
         * Receives the list index of the tapped image, not the virtual page index.
         */
        void onItemClick(int position);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

}
