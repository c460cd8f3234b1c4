// Stand-in for the mPaaS dynamic release SDK (not served): bundles that the app can fetch after install.
// This build ships every bundle it has inside the app and there is no release server, so a bundle exists
// once it was marked installed, and a request for a missing one fails after its pre-execute step.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicReleaseApi {
    public static final int ERROR_NO_SERVER = -1;

    private static volatile DynamicReleaseApi instance;

    private final Set<String> installed = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private DynamicReleaseApi() {
    }

    public static DynamicReleaseApi getInstance(Context context) {
        if (instance == null) {
            synchronized (DynamicReleaseApi.class) {
                if (instance == null) {
                    instance = new DynamicReleaseApi();
                }
            }
        }
        return instance;
    }

    /** Marks a bundle as present, as an install of it would. */
    public void markInstalled(String bundleName) {
        installed.add(bundleName);
    }

    public boolean isBundleExist(String bundleName) {
        return bundleName != null && installed.contains(bundleName);
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onPreExecute();
        if (isBundleExist(bundleName)) {
            callback.onFinish();
        } else {
            callback.onFailed(ERROR_NO_SERVER, "no release server for bundle " + bundleName);
        }
        callback.onPostExecute();
    }
}
