/*
 * Supplies the pages of an image carousel from a list of small image URLs. Each page is a new
 * image view loaded from the URL at the page index modulo the list size, so a count of one million
 * lets the pager scroll as if it had no end. A single image gives exactly one page. Tapping a page
 * opens a photo viewer built from the large and small URL lists at that image's index.
 * notifyDataSetChanged sets a counter that getItemPosition spends, so pages are rebuilt after a
 * change.
 */
package com.zennolor.android.app.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerPageAdapter extends PagerAdapter implements View.OnClickListener {

    public static final int MAX_VALUE = 1000000;

    private List<String> list,bigList;
    /**
     * Starts at MAX_VALUE; the constructor and notifyDataSetChanged drop it to 1 when the list
     * holds exactly one URL.
     */
    private int count = MAX_VALUE;
    private Context context;
    private int mChildCount = 0;

    public GoodsBannerPageAdapter(Context context, List<String> list, List<String> bigList) {
        this.list = list;
        this.bigList = bigList;
        this.context = context;
        if (list != null && list.size() == 1) {
            count = 1;
        }
    }


    @Override
    public int getCount() {
        // A null or empty list gives no pages whatever count holds.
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
        // Maps the virtual page onto a real URL; with 3 URLs, page 500001 gives index 500001 % 3 =
        // 0.
        int currentPos = position % list.size();

        String pic = list.get(currentPos);
        // A null URL leaves a blank page with no tag or listener, so tapping it does nothing.
        if (pic != null) {
            imageView.setImageURI(Uri.parse(pic));
            // The tag is the list index that onClick passes to the photo viewer as its start
            // position.
            imageView.setTag(currentPos);
            imageView.setOnClickListener(this);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count follows the changed list; then records how many live pages must be
        // rebuilt.
        count = list != null && list.size() == 1 ? 1 : MAX_VALUE;
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Each call after notifyDataSetChanged spends one unit of the counter and reports that
        // page as gone, so the pager rebuilds it.
        if (mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * 点击事件
      */
    @Override
    public void onClick(View v) {
        if(bigList == null || bigList.isEmpty())return;
        int position = (int) v.getTag();
        // context must be an Activity and both lists ArrayList instances, or these casts throw
        // ClassCastException.
        new PhotoPagerConfig.Builder((Activity)context)
                .setBigImageUrls((ArrayList) bigList)
                .setLowImageUrls((ArrayList) list)
                .setPosition(position).build();
    }
}
