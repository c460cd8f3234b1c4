// Stand-in for the Umeng APM crash SDK entry (com.umeng.umcrash.UMCrash): no crash service is
// packaged, so a custom error log the app reports goes to logcat under its type.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    private static final String TAG = "UMCrash";

    public static void generateCustomLog(String content, String type) {
        Log.w(TAG, type + ": " + content);
    }

    public static void generateCustomLog(Throwable throwable, String type) {
        Log.w(TAG, type, throwable);
    }
}
