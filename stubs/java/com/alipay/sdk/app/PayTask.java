/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by Maven Central): only the members the
 * app calls. It never pays: payV2 answers with the "user cancelled" status (6001) and no result, so the app
 * stays unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's status code for a payment the user left unfinished. */
    public static final String STATUS_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("memo", "payment not available");
        result.put("result", "");
        return result;
    }
}
