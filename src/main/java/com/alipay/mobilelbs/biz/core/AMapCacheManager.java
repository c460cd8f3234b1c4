/*
 * Fetches the AMap last known location on demand, throttled by LBSUtil.DEFAULT_LOCATION_INTERVAL
 * and allowed only in the main process when background monitoring is off. A worker on the urgent
 * executor queries a short-lived AMapLocationClient, stores the converted result in a static field
 * and calls notifyAll on the shared lock. The caller waits on that lock for a bounded time and
 * then returns whatever the static field holds. That value may come from an earlier query. The
 * AtomicBoolean stops a new query from being launched while one is marked as running.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * amap cache manager
 */
public class AMapCacheManager {
    private static final String TAG = "AMapCacheManager";
    
    /**
     * the time of last time get amap location
     */
    private static long sLastLocationTime;

    /**
     * if is already request amap location
     */
    private static AtomicBoolean sAmapWorking = new AtomicBoolean(false);

    /**
     * lock used to wait for the amap location
     */
    private static Object sAmapWorkLock = new Object();
    
    /**
     * the last amap location
     */
    private static LBSLocation sAMapLastLoction = null;
    
    /**
     * get lbs location from amap
     */
    public static LBSLocation getLBSLocationFromAmap(final Context context) {
        LBSLocation lbsLocation = null;
        // sLastLocationTime starts at 0, so the first call always passes this check.
        long temp = System.currentTimeMillis() - sLastLocationTime;
        // Inside the interval the method returns null, not the cached location.
        if (temp < LBSUtil.DEFAULT_LOCATION_INTERVAL) {
            return lbsLocation;
        }
        if (LoggerFactory.getProcessInfo().isMainProcess()
                && !TianyanLoggingStatus.isMonitorBackground()) {
            lbsLocation = getLastLocationFromAMap(context);
            // The timestamp is refreshed after every attempt, even one that yields null, so
            // throttling counts from the last try rather than the last success.
            sLastLocationTime = System.currentTimeMillis();
            if (lbsLocation != null) {
                // A fix at exactly (0, 0) is treated as no location.
                if (lbsLocation.getLatitude() == 0 && lbsLocation.getLongitude() == 0) {
                    lbsLocation = null;
                }
            }
            return lbsLocation;
        } else {
            // Other processes, or background monitoring, get null without AMap being touched.
            LoggerFactory.getTraceLogger().info(TAG, "getAMapLocation, !MainProcess || is background");
            return lbsLocation;
        }
    }

    /**
     * get last amap location
     */
    private static LBSLocation getLastLocationFromAMap(final Context context) {
        // The get and set are separate calls, so the flag only skips launching while it is already
        // set.
        if (!sAmapWorking.get()) {
            // set flag
            sAmapWorking.set(true);
            TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A new client is built and destroyed for each query.
                        AMapLocationClient client = new AMapLocationClient(context);
                        AMapLocation loc = client.getLastKnownLocation();
                        client.onDestroy();
                        // A null result leaves the previous sAMapLastLoction in place, so an older
                        // location can still be returned.
                        if (loc != null) {
                            sAMapLastLoction = LBSUtil.convertLocation(context, loc, 1);
                        }
                        try {
                            synchronized(sAmapWorkLock) {
                                // notify location
                                sAmapWorkLock.notifyAll();
                            }
                        } catch (Throwable t) {
                            LoggerFactory.getTraceLogger().error(TAG, t);
                        }
                        // release flag
                        sAmapWorking.set(false);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    } finally {
                        // Clearing the flag in finally means a throw from the client or the
                        // conversion does not block later queries.
                        sAmapWorking.set(false);
                    }
                }
            });
        }

        // get amap location wait time
        long waitTime;
        // Callers on the thread named "main" wait 20 ms; every other thread waits up to 1000 ms.
        if ("main".equals(Thread.currentThread().getName())) {
            waitTime = 20L;
        } else {
            waitTime = 1000;
        }

        try {
            synchronized (sAmapWorkLock) {
                // No condition is checked. The wait ends on any notifyAll or on timeout. A result
                // stored before the wait began is returned only after the full timeout.
                sAmapWorkLock.wait(waitTime);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }

        // The result may be stale from an earlier query, or null if no query has ever succeeded.
        return sAMapLastLoction;
    }
}
