// Stand-in for the photo picker library com.awen.photo (no registry here serves it): the picker's
// settings; build() opens the stand-in picker, which answers through onActivityResult with
// PICK_REQUEST_CODE and the chosen local paths under EXTRA_STRING_ARRAYLIST.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

public class PhotoPickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final int PICK_REQUEST_CODE = 10507;
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";

    private PhotoPickConfig() {
    }

    public static class Builder {
        private final Activity activity;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = 9;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        /** The stand-in picker offers no camera: it lists pictures already on the device. */
        public Builder showCamera(boolean showCamera) {
            return this;
        }

        /** The stand-in picker does not crop: it returns the chosen file itself. */
        public Builder clipPhoto(boolean clipPhoto) {
            return this;
        }

        public PhotoPickConfig build() {
            Intent intent = new Intent(activity, PhotoPickActivity.class);
            intent.putExtra(PhotoPickActivity.EXTRA_MODE, pickMode);
            intent.putExtra(PhotoPickActivity.EXTRA_MAX, pickMode == MODE_SINGLE_PICK ? 1 : maxPickSize);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            return new PhotoPickConfig();
        }
    }
}
