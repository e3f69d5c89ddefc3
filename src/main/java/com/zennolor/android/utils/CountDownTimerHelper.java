/*
 * Keeps a CountDownTimer's finished state along with an optional View and int key that callers
 * read back. onTick clears the flag and onFinish sets it, so isFinish is true only after the full
 * time has run out.
 */
package com.zennolor.android.utils;

import android.os.CountDownTimer;
import android.view.View;

public class CountDownTimerHelper extends CountDownTimer
{

    private View view;

    private boolean isFinish = false;
    private int key;

    public CountDownTimerHelper(View view, int key, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.key = key;
        this.view = view;
    }

    /**
     * Leaves view null and key 0.
     */
    public CountDownTimerHelper(long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        isFinish = false;
    }

    @Override
    public void onFinish()
    {
        isFinish = true;
    }


    public boolean isFinish()
    {
        return isFinish;
    }

    public int getKey()
    {
        return key;
    }

    public View getView()
    {
        return view;
    }


}
