/*
 * A LinearLayout whose expanded flag sets the visibility of children whose layout params carry
 * canExpand. The flag is read from startExpanded in the constructor and applied to the inflated
 * children in onFinishInflate. Each later change through setExpanded or toggleExpansion applies it
 * again at once. generateLayoutParams gives inflated children the subclass params that read
 * canExpand.
 */
package com.zennolor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolor.android.R;

/**
 * LinearLayout whose children marked app:canExpand="true" are shown only while it is expanded.
 * app:startExpanded sets the first state. The change is made at once, without animation.
 */
public class ExpandableLayout extends LinearLayout {

    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        expanded = a.getBoolean(R.styleable.ExpandableLayout_startExpanded, false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so the first state cannot be applied in the
        // constructor.
        applyExpansion();
    }

    private void applyExpansion() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children with plain LinearLayout params fail the instanceof check and keep their
            // visibility.
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).canExpand) {
                // GONE rather than INVISIBLE, so hidden children take up no space.
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }

    /**
     * @return true, the state always changes
     */
    public boolean toggleExpansion() {
        return setExpanded(!expanded, true);
    }

    /**
     * @return whether the state changed
     */
    public boolean setExpanded(boolean expand, boolean animate) {
        // Asking for the current state returns false and leaves the children as they are.
        if (expand == expanded) {
            return false;
        }
        expanded = expand;
        applyExpansion();
        return true;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        private boolean canExpand;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
            // Reads canExpand from the same styleable as the layout's own attribute; if it is
            // absent, the value is false.
            canExpand = a.getBoolean(R.styleable.ExpandableLayout_canExpand, false);
            a.recycle();
        }
    }
}
