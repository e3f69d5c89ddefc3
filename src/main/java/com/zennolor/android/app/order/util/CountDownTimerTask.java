/*
 * Runs countdown timers keyed by an int, each bound to a View and kept in a SparseArray made on
 * the first start call. Each tick splits the remaining milliseconds into hours, minutes and
 * seconds, zero-pads them and hands the text to the callback with the timer's view and key.
 * Finishing is reported the same way. The time fields are shared by all timers of one task and
 * rewritten on every tick.
 */
package com.zennolor.android.app.order.util;

import android.util.SparseArray;
import android.view.View;

import com.zennolor.android.utils.CountDownTimerHelper;

public class CountDownTimerTask {
    private long hour;
    private long minute;
    private long second;
    private String sh = "";
    private String sm = "";
    private String ss = "";
    private String s;

    private OnCountDownTimerCallBack countDownTimerCallBack;

    public CountDownTimerTask(OnCountDownTimerCallBack countDownTimerCallBack){
        this.countDownTimerCallBack = countDownTimerCallBack;
    }

    /**
     * Uses a one-second tick interval.
     */
    public void start(View view, int key, long millisInFuture){
        start(view, key, millisInFuture, 1000);
    }

    public void start(View view, int key, long millisInFuture, long countDownInterval){
        if (array == null){
            array = new SparseArray<>();
        }
        // A key that already has a timer, whether running, finished or cancelled, is left alone,
        // and the new duration and view are ignored.
        CountDownTimerHelper timer = array.get(key);
        if (timer == null){
            CountDownTimerHelper countDownTimer = new CountDownTimerHelper(
                    view, key, millisInFuture, countDownInterval){
                @Override
                public void onTick(long millisUntilFinished) {
                    //处理时间
                    hour = millisUntilFinished / (60 * 60 * 1000);
                    // The hour part comes off first, e.g. 3,725,000 ms gives hour 1, minute 2 and
                    // second 5.
                    minute = (millisUntilFinished - hour * 60 * 60 * 1000)
                            / (60 * 1000);
                    second = (millisUntilFinished - hour * 60 * 60 * 1000
                            - minute * 60 * 1000) / 1000;
                    if (second >= 60) {
                        second = second % 60;
                        minute += second / 60;
                    }
                    if (minute >= 60) {
                        minute = minute % 60;
                        hour += minute / 60;
                    }
                    if (hour < 10){
                        sh = "0" + String.valueOf(hour);
                    }else
                        sh = String.valueOf(hour);
                    if (minute < 10){
                        sm = "0" + String.valueOf(minute);
                    }else
                        sm = String.valueOf(minute);
                    if (second < 10){
                        ss = "0" + String.valueOf(second);
                    }else{
                        ss = String.valueOf(second);
                    }
                    // Only minutes and seconds go into the text, so the example above reaches the
                    // callback as "02:05".
                    s = sm+":"+ss;
                    // The callback field is read on every tick, so a callback set later with
                    // setCountDownTimerCallBack also gets ticks from timers already running.
                    if (countDownTimerCallBack != null) {
                        countDownTimerCallBack.onTick(getView(), getKey(), s);
                    }
                }

                @Override
                public void onFinish() {
                    if (countDownTimerCallBack != null){
                        countDownTimerCallBack.onFinish(getView(), getKey());
                    }
                }
            };
            array.put(key, countDownTimer);
            countDownTimer.start();
        }
    }

    /**
     * Stays null until the first start call, so getTimer and isFinish need start to have run
     * first, and isFinish also needs a timer for that key.
     */
    private SparseArray<CountDownTimerHelper> array;

    public CountDownTimerHelper getTimer(int key){
        return array.get(key);
    }

    public boolean isFinish(int key){
        return array.get(key).isFinish();
    }

    /**
     * Cancelling keeps the entry in the array, so a later start with the same key does not begin a
     * new countdown.
     */
    public void cancel(int key){
        if (array == null) return;
        CountDownTimerHelper timer = array.get(key);
        if (timer != null)
            timer.cancel();
    }

    public void setCountDownTimerCallBack(OnCountDownTimerCallBack countDownTimerCallBack) {
        this.countDownTimerCallBack = countDownTimerCallBack;
    }

    public interface OnCountDownTimerCallBack{
        void onTick(View view, int key, String time);
        void onFinish(View view, int key);
    }
}
