/*
 * Measures how long the app stayed in the background by stamping the time at each ON_STOP and, at
 * the next ON_START, reporting both times and the gap as a custom platform event through UbtUtil.
 */
package com.cytavel.bundlelibrary.observer;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.publicbundle.logger.Logger;

import java.util.Date;
import java.util.HashMap;

public class AppLifecycleWholeObserver implements LifecycleObserver {
    private static final String TAG = "AppLifecycleWholeObserver";
    private Context context;
    /**
     * 0 means no stop has been seen yet, which suppresses the report on the first start after
     * construction.
     */
    private Long lastBackgroundTime = 0L;

    public AppLifecycleWholeObserver(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
        Logger.debugTagged(TAG, "this is hide==>后台");
        lastBackgroundTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
        Logger.debugTagged(TAG, "this is show==>前台");
        long currentTs = System.currentTimeMillis();
        // Skips the report when no stop was recorded or the clock did not move forward since it.
        if(currentTs > lastBackgroundTime && lastBackgroundTime > 0) {
            String backgroundTime = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss.SSS", new Date(lastBackgroundTime));
            String startTime = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss.SSS", new Date(currentTs));
            HashMap<String,String> param=new HashMap<String,String>();
            param.put("time_background",backgroundTime);
            param.put("time_start",startTime);
            // Whole seconds by integer division: stopped at 10,000 ms and started at 75,500 ms
            // gives 65,500 / 1000 = 65.
            param.put("living_diff",String.valueOf((currentTs - lastBackgroundTime)/1000));
            UbtUtil.addPlatformCustomEvent("platform.Appstart.Livingtime",param);
        }
    }
}
