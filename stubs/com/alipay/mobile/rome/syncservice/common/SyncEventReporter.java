// Stand-in for the sync service's event reporter (com.alipay.mobile.rome.syncservice.common), not
// served here: the monitoring sink. Events go to the sync log, one line each.
package com.alipay.mobile.rome.syncservice.common;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Map;

public final class SyncEventReporter {
    private static final String LOGTAG = "SyncEventReporter";

    private SyncEventReporter() {
    }

    public static void report(String event, String time, String param1, String param2) {
        LogUtils.i(LOGTAG, "[" + event + "] time=" + time + " " + param1 + " " + param2);
    }

    public static void reportEvent(String event, String time, String param1, String param2, Map<String, String> stat) {
        LogUtils.i(LOGTAG, "[" + event + "] time=" + time + " " + param1 + " " + param2 + " " + stat);
    }

    public static void reportException(String event, String time, String param1, String param2, Map<String, String> stat) {
        LogUtils.w(LOGTAG, "[" + event + "] time=" + time + " " + param1 + " " + param2 + " " + stat);
    }
}
