/*
 * Handles tracker data typed "behavior" with action "event". A jsapi_call_result event is
 * rewrapped as a MINI_JSAPI_CALL_RESULT Behavor and logged asynchronously through MiniAppTracker.
 * Any other event name goes straight to the mPaaS logger's event method. Other data is handed to
 * the next handler.
 */
package com.mpaas.mriver.integration.tracker;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

final class BehaviorEventHandler extends TrackerHandler {

    public BehaviorEventHandler(TrackerHandler next) {
        super(next);
    }

    @Override
    public final void handle(TrackerData trackerData) {
        if (!"behavior".equalsIgnoreCase(trackerData.type) || !"event".equalsIgnoreCase(trackerData.action)) {
            passToNext(trackerData);
            return;
        } else {
            // A null or empty eventName falls back to seedId, so either field can name the event.
            String event = TextUtils.isEmpty(trackerData.eventName) ? trackerData.seedId : trackerData.eventName;

            if (TextUtils.equals(event, "jsapi_call_result")) {
                Behavor b = new Behavor();
                b.setSeedID("MINI_JSAPI_CALL_RESULT");
                b.setExtParam(trackerData.extParams);
                b.setParam1(trackerData.param1);
                b.setParam2(trackerData.param2);
                b.setParam3(trackerData.param3);
                // The async path drops this unless the "mriver_log_nebula" config is "yes".
                MiniAppTracker.logBehavorAsync(b);
            } else {
                LoggerFactory.getMpaasLogger().event(event, trackerData.behaviourPro, trackerData.extParams);
            }
        }
    }

}
