// Stand-in for the mPaaS common utils (not served): loads a native library of the app. A library that
// isn't there raises the platform's UnsatisfiedLinkError, as System.loadLibrary does.
package com.alipay.mobile.common.utils.load;

import android.util.Log;

public class LibraryLoadUtils {
    private static final String TAG = "LibraryLoadUtils";

    /** Loads lib{name}.so; with logError a failure is logged before it is thrown on. */
    public static void loadLibrary(String name, boolean logError) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            if (logError) {
                Log.e(TAG, "loadLibrary " + name + " failed", e);
            }
            throw e;
        }
    }
}
