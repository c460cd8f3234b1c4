/*
 * Accepts "monitor", "error" and "performance" tracker data, keeps only the H5_CUSTOM_ERROR and
 * MiniAppStart seed ids, copies them into a Behavor and logs it asynchronously through
 * MiniAppTracker; other types go to the next handler.
 */
package com.mpaas.mriver.integration.tracker;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

final class MonitorHandler extends TrackerHandler {

    public MonitorHandler(TrackerHandler next) {
        super(next);
    }

    @Override
    protected final void handle(TrackerData trackerData) {
        if (!"monitor".equalsIgnoreCase(trackerData.type) &&
                !"error".equalsIgnoreCase(trackerData.type) &&
                !"performance".equalsIgnoreCase(trackerData.type)) {
            passToNext(trackerData);
            return;
        }

        if (!TextUtils.equals(trackerData.seedId, "H5_CUSTOM_ERROR") && !TextUtils.equals(trackerData.seedId, "MiniAppStart")) {
            // Matching types with any other seed id are dropped here and never reach the
            // successor.
            return;
        }

        boolean isError = TextUtils.equals("H5_CUSTOM_ERROR", trackerData.seedId);

        Behavor b = new Behavor();
        b.setLoggerLevel(trackerData.loggerLevel);
        b.setParam1(trackerData.param1);
        b.setParam3(trackerData.param3);
        // MINI_CUSTOM_JS_ERROR is a key in MiniAppTracker.h5ErrorNames, so the error reaches the
        // exception monitor as H5_CUSTOM_ERROR, while MiniAppStart keeps its id and becomes a
        // launch record.
        b.setSeedID(isError ? "MINI_CUSTOM_JS_ERROR" : trackerData.seedId);

        Map<String, String> extParam = trackerData.extParams;
        if (extParam != null && extParam.size() > 0) {
            for (Map.Entry<String, String> entry : extParam.entrySet()) {
                b.addExtParam(entry.getKey(), entry.getValue());
            }
        }

        MiniAppTracker.logBehavorAsync(b);
    }

}
