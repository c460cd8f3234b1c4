// Stand-in for the mPaaS monitor logger (not served): business monitor reports; there is no log
// server, so each report is a logcat line.
package com.alipay.mobile.common.logging.api.monitor;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        Log.i(TAG, "mtBizReport " + bizName + " " + subName + " " + failCode + " " + params);
    }

    public void performance(PerformanceID id, Performance performance, Map<String, String> header) {
        Log.i(TAG, "performance " + id + " " + header + " " + performance);
    }
}
