/*
 * Keeps a quantity in a long field, which setValue clamps to between 1 and maxValue and shows in
 * the middle text view. The add and sub buttons go to onClick, which steps by one only when the
 * bound allows and then passes the new value to the listener. setValue and setMaxValue do not call
 * the listener.
 */
package com.zennolor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.android.R;

/**
 * Quantity picker [-][value][+]. The value stays within [1, max]; the listener is told after each
 * change, with this view as the view argument.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

    private TextView tvValue;
    private long value = 1;
    private long maxValue = Long.MAX_VALUE;
    private OnButtonClickListener onButtonClickListener;

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_number_add_sub, this);
        tvValue = (TextView) findViewById(R.id.tv_value);
        findViewById(R.id.btn_sub).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        // Shows the starting value of 1.
        setValue(value);
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        // Re-clamps the current value; for example, a value of 5 becomes 3 when max is set to 3.
        setValue(value);
    }

    public void setValue(long value) {
        // min runs before max, so a max below 1 still gives 1; for example, max 0 gives min(5, 0)
        // = 0, then max(1, 0) = 1.
        this.value = Math.max(1, Math.min(value, maxValue));
        tvValue.setText(String.valueOf(this.value));
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // At the max, a tap does nothing and the listener is not called.
            if (value < maxValue) {
                setValue(value + 1);
                if (onButtonClickListener != null) {
                    onButtonClickListener.onAddClick(this, value);
                }
            }
        } else if (value > 1) {
            setValue(value - 1);
            if (onButtonClickListener != null) {
                onButtonClickListener.onSubClick(this, value);
            }
        }
    }

    public interface OnButtonClickListener {
        void onAddClick(View view, long value);

        void onSubClick(View view, long value);
    }
}
