// Stand-in for the mPaaS SDK logger (not served): behaviour and performance records of an mPaaS
// component under a business type and the component's version; there is no log server, so each
// record is a logcat line.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;

import java.util.Map;

public class MpaasLogger {
    private static final String TAG = "MpaasLogger";

    public void behavior(Behavor behavor, BizType bizType, String sdkVersion) {
        Log.i(TAG, "behavior " + bizType + " v" + sdkVersion + " " + behavor.getSeedID() + " ["
                + behavor.getParam1() + ", " + behavor.getParam2() + ", " + behavor.getParam3() + "] "
                + behavor.getExtParams());
    }

    public void event(String eventId, String behaviourPro, Map<String, String> extParams) {
        Log.i(TAG, "event " + eventId + " " + behaviourPro + " " + extParams);
    }

    public void performance(Performance performance, String logCategory, Map<String, String> header,
                            BizType bizType, String sdkVersion) {
        Log.i(TAG, logCategory + " " + bizType + " v" + sdkVersion + " " + header + " " + performance);
    }
}
