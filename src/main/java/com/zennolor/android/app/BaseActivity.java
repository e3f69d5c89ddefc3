/*
 * Base activity that adds swipe-back behaviour and finishes itself whenever a broadcast with
 * action "action_finish_activity" arrives, so one broadcast closes every live instance.
 */
package com.zennolor.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zennolor.android.thirdpart.swipelayout.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {
    protected final String TAG = this.getClass().getSimpleName();
    private FinishActivityReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the two calls must stay paired, or the
        // receiver leaks or unregistering throws.
        unregisterReceiver(finishReceiver);
    }

    private void setFinishReceiver() {
        finishReceiver = new FinishActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_finish_activity");
        registerReceiver(finishReceiver, filter);

    }

    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
