// Stand-in for the Volcengine MetaSec device-security SDK. Its licence is checked by its server,
// which is not packaged, so init always refuses (false) and no device token is ever handed out;
// get() names a manager whose reports only go to logcat.
package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;
import android.util.Log;

public final class MSManagerUtils {
    private static final String TAG = "MSManager";

    private MSManagerUtils() {
    }

    public static boolean init(Context context, MSConfig config) {
        Log.w(TAG, "licence refused for app " + config.appId + ": no licence server");
        return false;
    }

    public static MSManager get(String appId) {
        return new MSManager(appId);
    }

    public static final class MSManager {
        private final String appId;

        MSManager(String appId) {
            this.appId = appId;
        }

        public void report(String scene) {
            Log.i(TAG, "report " + scene + " for " + appId);
        }
    }
}
