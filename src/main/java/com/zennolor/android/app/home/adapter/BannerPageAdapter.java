/*
 * Supplies the pages of a looping image banner, one page per HomeInfoBean. Each page is a new
 * SimpleDraweeView that shows the bean's picture and holds the bean as its tag. Tapping a page
 * opens GoodsDetailActivity with the bean's url as "id". With two or more entries the adapter
 * reports MAX_VALUE pages and maps each page to an entry by position modulo size, so swiping seems
 * endless; one entry gives one page. notifyDataSetChanged and getItemPosition share mChildCount so
 * existing pages are rebuilt after a refresh.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.bean.HomeInfoBean;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Page count reported for a non-empty list: MAX_VALUE, or 1 when the list has exactly one
     * entry.
     */
    private int count = MAX_VALUE;

    /**
     * POSITION_NONE answers still owed since the last notifyDataSetChanged.
     */
    private int mChildCount = 0;

    private List<HomeInfoBean> list;
    private Context context;

    public static final int MAX_VALUE = 1000000;

    public BannerPageAdapter(Context context, List<HomeInfoBean> list) {
        this.list = list;
        this.context = context;
        if (list != null && list.size() == 1) {
            count = 1;
        }
    }

    @Override
    public int getCount() {
        // A null or empty list overrides count, so the pager gets no pages.
        return list == null || list.isEmpty() ? 0 : count;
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
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // Example: page 7 with 3 entries shows entry 7 % 3 = 1.
        HomeInfoBean bean = list.get(position % list.size());
        // A null entry still yields a page, but it is blank and has no click listener.
        if (bean != null) {
            if (bean.getPic() != null) {
                imageView.setImageURI(Uri.parse(bean.getPic()));
            }
            imageView.setTag(bean);
            imageView.setOnClickListener(this);
        }

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count follows the changed list. Arms one POSITION_NONE answer per page, so the
        // pages the pager asks about after this call are rebuilt with new data instead of being
        // kept.
        count = list != null && list.size() == 1 ? 1 : MAX_VALUE;
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With a one-entry list mChildCount is 1, so only the first call after a refresh returns
        // POSITION_NONE and later calls fall back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void onClick(View v) {
        HomeInfoBean bean = (HomeInfoBean) v.getTag();
        if (bean != null)
            context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", bean.getUrl()));
    }
}
