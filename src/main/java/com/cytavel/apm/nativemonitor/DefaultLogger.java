package com.cytavel.apm.nativemonitor;

import android.util.Log;

/**
 * The monitor's logger when the app sets none: verbose lines in logcat.
 */
public class DefaultLogger implements ILogger {

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }
}
