// Stand-in for the Cube ("K") app engine (not served): a native rendering host for Cube mini-apps.
// This host has no Cube engine: a Cube app start is refused with a log line, and a Cube fragment
// request is answered with a failure.
package com.alipay.k;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class K {
    private static final String TAG = "K";
    public static final String ERROR_NO_ENGINE = "no Cube engine in this host";

    /** Answer of a Cube fragment request. */
    public interface FragmentCallback {
        void onSuccess(Fragment fragment);

        void onFail(String errorMessage);
    }

    public static void startApp(Context context, String appId, Bundle params, Bundle options) {
        Log.w(TAG, "startApp " + appId + ": " + ERROR_NO_ENGINE);
    }

    public static void createAppFragment(Context context, String appId, Bundle params, Bundle options, FragmentCallback callback) {
        Log.w(TAG, "createAppFragment " + appId + ": " + ERROR_NO_ENGINE);
        if (callback != null) {
            callback.onFail(ERROR_NO_ENGINE);
        }
    }
}
