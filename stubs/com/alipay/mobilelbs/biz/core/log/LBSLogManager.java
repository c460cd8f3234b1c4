// Stand-in for the LBS bundle's log manager (not served): one background thread ("lbs_log") that
// writes the location/regeocode records to the trace log and carries the caches' preference work.
package com.alipay.mobilelbs.biz.core.log;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LBSLogManager {
    private static final String TAG = "LBSLogManager";
    private static Handler mLogHandler;

    public static synchronized Handler getmLogHandler() {
        if (mLogHandler == null) {
            HandlerThread thread = new HandlerThread("lbs_log");
            thread.start();
            mLogHandler = new Handler(thread.getLooper());
        }
        return mLogHandler;
    }

    public static void printLog(final String log) {
        if (log == null) {
            return;
        }
        getmLogHandler().post(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(TAG, log);
            }
        });
    }
}
