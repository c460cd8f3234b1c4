// Stand-in for the Alipay payment SDK's PayTask: there is no Alipay service here, so every
// payment answers unpaid (a failed order with a memo saying so) unless a test's own call sets
// the next answers to paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The SDK's result status of a paid order. */
    static final String STATUS_PAID = "9000";
    /** The SDK's result status of an order that was not paid. */
    static final String STATUS_NOT_PAID = "4000";

    private static volatile boolean paidForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only a test may turn payments to paid; the app never does.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays the order string; answers with the SDK's result map (resultStatus, result, memo).
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", STATUS_PAID);
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", STATUS_NOT_PAID);
            result.put("result", "");
            result.put("memo", "支付宝支付服务不可用");
        }
        return result;
    }
}
