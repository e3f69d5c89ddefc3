package com.zennolor.android.app.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zennolor.android.bean.WXPayResBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Pays a server-signed Alipay order string. The result is posted as the WXPayResBean the pay
 * screens listen to: "9000" (paid) as 0, "6001" (cancelled by the user) as -2, anything else as -1.
 */
public class Alipay {

    public static void pay(final String orderInfo, final Activity activity) {
        // PayTask blocks until the payment ends, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument makes the Alipay SDK show its own loading view while paying.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A null result map is treated like an unknown status, so it gives -1, as "4000"
                // would.
                final String status = result == null ? null : result.get("resultStatus");
                // Posted from the main thread, so subscribers that use the default thread mode can
                // touch views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int payCode = "9000".equals(status) ? 0 : "6001".equals(status) ? -2 : -1;
                        EventBus.getDefault().post(new WXPayResBean(payCode));
                    }
                });
            }
        }).start();
    }
}
