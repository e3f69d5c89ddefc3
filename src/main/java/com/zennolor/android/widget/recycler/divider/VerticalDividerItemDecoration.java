/*
 * Reserves size pixels right of each item and paints a column of that width past the child's right
 * margin, from its top margin edge to its bottom margin edge.
 */
package com.zennolor.android.widget.recycler.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical line right of each item.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(View child, RecyclerView.LayoutParams params) {
        // For example, right 200, rightMargin 0 and size 1 paint columns 200 to 201, a column as
        // wide as the gap getItemOffsets leaves.
        int left = child.getRight() + params.rightMargin;
        return new Rect(left, child.getTop() - params.topMargin, left + size, child.getBottom() + params.bottomMargin);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
