/*
 * Draws a filled rectangle of one colour beside every attached child and reserves matching space
 * in each item's offsets, with subclasses choosing the side through two hooks. getItemOffsets
 * hands the Rect to setItemOffsets, and onDraw asks getDividerBound for each child's rectangle and
 * paints it before the items. Thickness and context come from a Builder, whose self-typed size
 * setter lets a subclass builder chain into its own build.
 */
package com.zennolor.android.widget.recycler.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolor.android.R;

/**
 * Base of the grid dividers: one line of R.color.lingBg, size px thick, beside each item.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels that subclasses use both for the reserved offset and for the painted
     * rectangle, so the two stay equal.
     */
    protected int size;
    private Paint paint;

    protected FlexibleDividerDecoration(Builder builder) {
        size = builder.size;
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(builder.context, R.color.lingBg));
    }

    /**
     * Where the line of this item is drawn.
     */
    protected abstract Rect getDividerBound(View child, RecyclerView.LayoutParams params);

    /**
     * Room left for the line beside an item.
     */
    protected abstract void setItemOffsets(Rect outRect);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        setItemOffsets(outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children attached at draw time are visited, so lines are painted for laid-out items
        // alone.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(getDividerBound(child, (RecyclerView.LayoutParams) child.getLayoutParams()), paint);
        }
    }

    public static class Builder<T extends Builder> {
        private Context context;
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public T size(int size) {
            this.size = size;
            // The unchecked cast returns the subclass builder, so after size() a caller can still
            // reach that subclass's build().
            return (T) this;
        }
    }
}
