// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves: a
// billing stand-in that answers "6001" (cancelled, unpaid) unless a test sets another result status
// with setTestResult (test hook), e.g. "9000" for paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID = "6001";

    private static volatile String testResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus payV2 answers from now on; null restores "6001". */
    public static void setTestResult(String resultStatus) {
        testResultStatus = resultStatus == null ? UNPAID : resultStatus;
    }

    /** Returns "resultStatus", "result" and "memo", as the real call does after its pay screen. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"code\":\"10000\",\"msg\":\"Success\"}" : "");
        result.put("memo", "9000".equals(status) ? "" : (UNPAID.equals(status) ? "User cancelled" : "Not paid"));
        return result;
    }
}
