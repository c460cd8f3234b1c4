/*
 * Records an uncaught exception and then passes it to the handler that was the process default
 * when this object was built. uncaughtException wraps the recording in a catch-all, so a failure
 * while recording is only logged and the earlier handler still gets the crash. Recording first
 * drops a quick repeat of the last exception. It then builds an APMException with device info,
 * sets the crash scene, notifies startup protection, saves the event and flushes the log fetcher.
 * On systems the WindowSessionHooker supports, it also dumps window session data through
 * CrashCollector.
 */
package com.cytavel.apm.matrix.crash;

import android.text.TextUtils;
import android.util.Log;

import com.cytavel.apm.matrix.hook.WindowSessionHooker;
import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.apm.matrix.util.APMFunction;
import com.cytavel.apm.matrix.util.DeviceUtils;
import com.cytavel.logger.fetcher.HelloLogFetcher;
import com.cytavel.startupprotect.protection.StartupProtectionManager;
import com.cytavel.startupprotect.protection.StartupProtectionWatcher;

import org.json.JSONObject;

public class APMCrashHandler implements Thread.UncaughtExceptionHandler {

    static final String TAG = "APMCrashHandler";

    private Throwable lastThrowable;
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultUEH;
    /**
     * Starts at 0, so the first exception always falls outside the 3000 ms window and is recorded.
     */
    private long lastExceptionTime;

    public APMCrashHandler() {
        // Whatever handler is installed at construction time becomes the one every crash is
        // chained to afterwards.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        lastExceptionTime = 0;
    }

    private void onUncaughtException(Thread t, Throwable e) {
        long currentTime = System.currentTimeMillis();
        // 3 秒内重复的同一异常只记录一次
        if (currentTime - lastExceptionTime < 3000 && lastThrowable != null && e != null) {
            if (!TextUtils.isEmpty(lastThrowable.toString()) && !TextUtils.isEmpty(e.toString()) && lastThrowable.toString().equals(e.toString())) {
                return;
            }
        }
        // Only updated when a crash is recorded, so the window runs from the last recorded crash,
        // not the last one seen.
        lastExceptionTime = currentTime;
        lastThrowable = e;
        JSONObject deviceInfo = DeviceUtils.deviceInfo();
        APMException exception = new APMException(e, currentTime, deviceInfo.toString());

        APMFunction.setCrashScene(StartupProtectionWatcher.INSTANCE.getGroup().getSceneName());
        // The startup protection counts crashes of the start and home page groups.
        StartupProtectionManager.INSTANCE.recordStartupCrash(currentTime, e);
        APMEventRecorder.getInstance().saveException(exception);

        HelloLogFetcher.flush();

        if (WindowSessionHooker.isAvailableSystem()) {
            WindowSessionHooker instance = WindowSessionHooker.instance;
            instance.try2DumpWindowSessionInfo(e.toString());
            // The dump goes to the log fetcher only if CrashCollector.ENABLE_COLLECT is set.
            CrashCollector.dump2LogFetcher(Log.getStackTraceString(e), instance.getQueue2String());
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            onUncaughtException(t, e);
        } catch (Throwable th) {
            Log.e(TAG, "recording uncaught exception failed", th);
        }
        //执行回调
        mDefaultUEH.uncaughtException(t, e);
    }

}
