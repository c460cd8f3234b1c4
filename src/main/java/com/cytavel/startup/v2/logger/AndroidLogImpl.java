package com.cytavel.startup.v2.logger;

import android.util.Log;

/**
 * 输出到 logcat
 */
public class AndroidLogImpl implements ILog {

    private static final String TAG = "StartupV2";

    @Override
    public void d(String log) {
        Log.d(TAG, log);
    }
}
