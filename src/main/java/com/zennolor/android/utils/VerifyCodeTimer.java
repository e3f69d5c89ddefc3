/*
 * Drives a verification-code button through a countdown. Each tick disables the button and shows
 * the remaining whole seconds, and the optional container is set unselected. On finish the button
 * is re-enabled with the get-code string, and the container is set selected. The isFinish flag
 * lets callers check which phase the timer is in.
 */
package com.zennolor.android.utils;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennolor.android.App;
import com.zennolor.android.R;

public class VerifyCodeTimer extends CountDownTimer {

    private Button button;
    /**
     * Starts false, so isFinish reports false until onFinish runs.
     */
    private boolean isFinish = false;
    private LinearLayout code_ll;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button, LinearLayout code_ll) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.code_ll = code_ll;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.isFinish = false;
        this.button.setEnabled(false);
        // Integer division truncates, so 59500 ms left shows as "59s".
        this.button.setText(millisUntilFinished / 1000 + "s");
        // Only the four-argument constructor sets the container, so it may be null here.
        if (null != code_ll) {
            code_ll.setSelected(false);
        }

    }

    @Override
    public void onFinish() {
        this.isFinish = true;
        this.button.setEnabled(true);
        this.button.setText(App.getAppContext().getString(R.string.get_security_code));
        if (null != code_ll) {
            code_ll.setSelected(true);
        }
    }

    /**
     * 是否计时完成.
     *
     * @return boolean
     */
    public boolean isFinish() {
        return isFinish;
    }
}
