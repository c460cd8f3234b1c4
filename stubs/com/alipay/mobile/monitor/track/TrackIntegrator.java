// Stand-in for the mPaaS auto-tracking (not served): a page's start and end as page views; there is no log
// server, so the end (with the time since the start of the same page id and its params) is a logcat line.
package com.alipay.mobile.monitor.track;

import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackIntegrator {
    private static final String TAG = "TrackIntegrator";
    private static final TrackIntegrator INSTANCE = new TrackIntegrator();

    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static TrackIntegrator getInstance() {
        return INSTANCE;
    }

    public void logAutoBehavorPageStart(String pageId, Object page) {
        if (pageId != null) {
            startTimes.put(pageId, SystemClock.elapsedRealtime());
        }
    }

    public void logAutoBehavorPageEnd(String pageId, Object page, String bizType, Map<String, String> params,
                                      Behavor behavor, boolean autoTrack) {
        Long start = pageId == null ? null : startTimes.remove(pageId);
        long stay = start == null ? -1 : SystemClock.elapsedRealtime() - start;
        Log.i(TAG, "pageEnd " + pageId + " biz=" + bizType + " stay=" + stay + "ms kind="
                + (behavor == null ? null : behavor.getBehaviourPro()) + " auto=" + autoTrack + " " + params);
    }
}
