/*
 * Reserves dividerHeight pixels after each item and paints a filled bar there, with the side
 * picked by the orientation given. getItemOffsets and onDraw branch on the same orientation value,
 * so the reserved side and the painted side agree. Each bar spans the whole parent minus its
 * padding, not just the child.
 */
package com.zennolor.android.widget.recycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolor.android.R;

/**
 * Divider lines of a list. HORIZONTAL draws a horizontal line under each item (for a vertical
 * list); VERTICAL draws a vertical line right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared only with LinearLayoutManager.HORIZONTAL, so any other value takes the vertical-bar
     * branch.
     */
    private int orientation;
    private int dividerHeight;
    private Paint paint;

    /**
     * A 1px line of R.color.lingBg under each item.
     */
    public RecycleViewDivider(Context context) {
        // HORIZONTAL here means a horizontal bar under each item, which suits a vertical list
        // rather than a sideways one.
        this(context, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(context, R.color.lingBg));
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With dividerHeight 1, this reserves one pixel below each item, or otherwise one pixel to
        // its right.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom() + params.bottomMargin;
                // The bar takes the parent's inner width: a width of 720 with 16 padding on each
                // side paints x from 16 to 704, whatever the child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // The vertical bar likewise runs the parent's full inner height, from top padding
                // to height minus bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
