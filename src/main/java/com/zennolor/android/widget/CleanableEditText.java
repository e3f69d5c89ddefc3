/*
 * Shows a clear icon in the right compound drawable slot only while the field is focused and not
 * empty. A touch that ends over the icon clears the text. Text changes and focus changes both call
 * updateClearIcon, which keeps the other three compound drawables.
 */
package com.zennolor.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zennolor.android.R;

/**
 * EditText with a clear (x) icon on the right, shown while it has focus and holds text. Tapping
 * the icon empties the field.
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // Drawables passed to setCompoundDrawables need bounds, or they have no size to draw at.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean visible = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor, before clearDrawable is set.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width plus the right padding at the view's right edge. For
        // example, width 500, padding 20 and an icon 40 wide count touches with x at or past 440.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            setText("");
            // Returning true consumes the event, so the base class does not handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
