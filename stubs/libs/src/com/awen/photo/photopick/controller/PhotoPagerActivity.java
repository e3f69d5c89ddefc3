// Stand-in for the photo picker library com.awen.photo (no registry here serves it): a plain
// full-screen viewer that pages through the given image URLs or local paths with Fresco. UI built in
// code; a tap on a picture closes it.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.ArrayList;

public class PhotoPagerActivity extends Activity {

    static final String EXTRA_BIG_URLS = "big_image_urls";
    static final String EXTRA_LOW_URLS = "low_image_urls";
    static final String EXTRA_POSITION = "position";

    private ArrayList<String> bigUrls;
    private ArrayList<String> lowUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bigUrls = getIntent().getStringArrayListExtra(EXTRA_BIG_URLS);
        lowUrls = getIntent().getStringArrayListExtra(EXTRA_LOW_URLS);
        if (bigUrls == null) {
            bigUrls = new ArrayList<>();
        }

        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bigUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(PhotoPagerActivity.this);
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                String low = lowUrls != null && position < lowUrls.size() ? lowUrls.get(position) : null;
                image.setController(Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(toUri(low)))
                        .setImageRequest(ImageRequest.fromUri(toUri(bigUrls.get(position))))
                        .setOldController(image.getController())
                        .build());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    /** Local file paths (as the picker returns them) become file URIs; anything else is parsed. */
    private static Uri toUri(String url) {
        if (url == null) {
            return null;
        }
        return url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
    }
}
