/*
 * Fetches a page's web view startup performance statistics through reflection and converts them
 * into a startup time measured from the app start time. registerPagePerformanceCallback checks its
 * inputs and the host, then reads nxAppStartTime from the bound app's scene params. It then calls
 * getWebView and getStartupPerformanceStatistics, passing a ValueCallback that receives a
 * semicolon-separated string. That string is parsed into pairs, an end time is computed from sc,
 * sr, e0 and e5, and the difference is passed to the callback. Empty data, a non-positive end time
 * or a reflection failure goes to onError instead.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsPlatformUtil;
import com.alibaba.ariver.tools.utils.ReflectUtils2;

import java.util.HashMap;
import java.util.Map;

public class RVToolsPerformanceHelper {
    private static final String LOG_TAG = "RVTools_RVToolsPerformanceHelper";

    private RVToolsPerformanceHelper() {

    }

    public static void registerPagePerformanceCallback(Page page, PagePerformanceCallback callback) {
        if (page == null || callback == null) {
            RVLogger.d(LOG_TAG, "page or performanceCallback is null");
            return;
        }

        // Returns without calling onError, so a caller waiting for onError or for data hears
        // nothing.
        if (!RVToolsPlatformUtil.isAlipayHost()) {
            RVLogger.d(LOG_TAG, "isInWallet = false");
            return;
        }

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // Read once here and captured by the value callback, so later changes to the scene params
        // do not affect this measurement.
        long appStartTime = toolsManager.getBindApp().getSceneParams().getLong("nxAppStartTime");
        RVLogger.d(LOG_TAG, "appStartTime= " + appStartTime + "ms");

        ValueCallback valueCallback = new ValueCallback() {

            private void handleUcData(String ucData) {
                Map<String, String> parseUCData = parseUCData(ucData);
                if (parseUCData.size() <= 0) {
                    RuntimeException re = new RuntimeException("ucData.size() <= 0");
                    callback.onError(re);
                    return;
                }

                // The -1 default means any missing or unparsable field ends in onError rather than
                // in a bogus time.
                long t2EndTime = calculateT2EndTimeFromUcData(parseUCData, -1);
                if (t2EndTime <= 0) {
                    RuntimeException re = new RuntimeException("t2 <= 0");
                    callback.onError(re);
                    return;
                }

                // Example: an end time of 10800 with an app start of 10000 gives 800 ms.
                long t2 = t2EndTime - appStartTime;
                RVLogger.d(LOG_TAG, "t2= " + t2 + "ms");
                callback.onReceiveUcPerformanceData(page, t2, parseUCData);
            }

            @Override
            public void onReceiveValue(Object ucData) { // uc内核性能数据
                handleUcData((String) ucData);
            }
        };

        // Reflection failures, such as a web view without that method, reach onError before being
        // logged.
        try {
            Object w = ReflectUtils2.invokeMethod(page, "getWebView", null, null);
            ReflectUtils2.invokeMethod(w, "getStartupPerformanceStatistics",
                    new Class[]{ValueCallback.class}, new Object[]{valueCallback});
        } catch (Throwable e) {
            callback.onError(e);
            RVLogger.e(LOG_TAG, e);
        }
    }

    /**
     * Example: sr=1000, e5=300, e0=250 and sc=50 give 1000 + 300 + (250 - 50) = 1500. A missing
     * key makes parseLong throw, which returns defVal.
     */
    private static long calculateT2EndTimeFromUcData(Map<String, String> ucData, long defVal) {
        try {
            long sc = Long.parseLong(ucData.get("sc"));
            long sr = Long.parseLong(ucData.get("sr"));
            long e0 = Long.parseLong(ucData.get("e0"));
            long e5 = Long.parseLong(ucData.get("e5"));

            long t2EndTimeInMills = sr
                    + e5
                    + (e0 - sc);
            RVLogger.d(LOG_TAG, "t2EndTimeInMills= " + t2EndTimeInMills + "ms");
            return t2EndTimeInMills;
        } catch (Throwable tr) {
            RVLogger.e(LOG_TAG, tr);
            return defVal;
        }
    }

    /**
     * 解析UC内核性能数据，格式化为Map
     */
    private static Map<String, String> parseUCData(String ucData) {
        // Null input gives an empty map. Pieces without a colon are dropped, and text after a
        // second colon is ignored. Trimmed parts only decide whether a pair is kept; the untrimmed
        // parts are what get stored.
        Map<String, String> psMap = new HashMap<>();
        if (ucData != null) {
            String[] pieces = ucData.split(";");
            for (String piece : pieces) {
                if (!TextUtils.isEmpty(piece)) {
                    String[] keyValue = piece.split(":");
                    if (keyValue.length >= 2) {
                        String key = keyValue[0].trim();
                        String value = keyValue[1].trim();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            psMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }
        }
        return psMap;
    }

    public interface PagePerformanceCallback {
        /**
         * UC性能数据回调
         * @param totalCostTime 总耗时，单位：ms
         * @param ucData uc原始性能数据
         */
        void onReceiveUcPerformanceData(Page page, long totalCostTime, Map<String, String> ucData);

        void onError(Throwable throwable);
    }
}
