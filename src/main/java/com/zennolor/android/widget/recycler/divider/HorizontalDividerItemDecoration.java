/*
 * Reserves size pixels below every item and fills a strip of that height just under the child's
 * bottom margin, spanning the item's width with its side margins.
 */
package com.zennolor.android.widget.recycler.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line under each item.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(View child, RecyclerView.LayoutParams params) {
        // The strip starts at the outer margin edge: bottom 100, bottomMargin 4 and size 2 paint
        // rows 104 to 106, which is as tall as the offset setItemOffsets reserves.
        int top = child.getBottom() + params.bottomMargin;
        // Reaches over the vertical line on the right so the crossing is filled.
        return new Rect(child.getLeft() - params.leftMargin, top, child.getRight() + params.rightMargin + size,
                top + size);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
