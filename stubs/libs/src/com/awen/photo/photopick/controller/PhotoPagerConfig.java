// Stand-in for the photo picker library com.awen.photo (no registry here serves it): the big-image
// viewer's settings; build() opens the stand-in viewer at the given position.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPagerConfig {

    private PhotoPagerConfig() {
    }

    public static class Builder {
        private final Activity activity;
        private ArrayList<String> bigImageUrls = new ArrayList<>();
        private ArrayList<String> lowImageUrls;
        private int position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            this.bigImageUrls = new ArrayList<>(bigImageUrls);
            return this;
        }

        public Builder setLowImageUrls(ArrayList<String> lowImageUrls) {
            this.lowImageUrls = lowImageUrls;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder addSingleBigImageUrl(String url) {
            bigImageUrls.add(url);
            return this;
        }

        public PhotoPagerConfig build() {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(PhotoPagerActivity.EXTRA_BIG_URLS, bigImageUrls);
            intent.putStringArrayListExtra(PhotoPagerActivity.EXTRA_LOW_URLS, lowImageUrls);
            intent.putExtra(PhotoPagerActivity.EXTRA_POSITION, position);
            activity.startActivity(intent);
            return new PhotoPagerConfig();
        }
    }
}
