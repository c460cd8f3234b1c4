// Stand-in for AntKV's native library loader (not served): loads the native key-value library once when
// the host ships it; this host ships none, so the answer is false and the Cube KV layer stays off.
package com.alipay.mobile.antkv;

import android.util.Log;

public class AntKVLibraryLoader {
    private static final String TAG = "AntKVLibraryLoader";
    private static Boolean loaded;

    /** True when the native library is loaded (now or before). */
    public static synchronized boolean loadLibrary() {
        if (loaded == null) {
            try {
                System.loadLibrary("antkv");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                Log.w(TAG, "no native AntKV library: " + e.getMessage());
                loaded = false;
            }
        }
        return loaded;
    }
}
