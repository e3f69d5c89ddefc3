/*
 * A vertical, centred layout that inflates an image and a text view into itself and lets callers
 * set both from resource ids.
 */
package com.zennolor.android.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.android.R;

/**
 * Empty page: a picture above a line of text, centred.
 */
public class NoDataView extends LinearLayout {

    private ImageView image;
    private TextView text;

    public NoDataView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as the root attaches the layout to it, so the ids below are
        // found among its descendants.
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this);
        image = (ImageView) findViewById(R.id.no_data_image);
        text = (TextView) findViewById(R.id.no_data_text);
    }

    public void setImage(@DrawableRes int resId) {
        image.setImageResource(resId);
    }

    public void setText(@StringRes int resId) {
        text.setText(resId);
    }
}
