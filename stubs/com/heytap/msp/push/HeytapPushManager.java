// Stand-in for the OPPO/Heytap push client (com.heytap.msp.push.HeytapPushManager). Push is
// supported only when the vendor's push service package is installed on the device.
package com.heytap.msp.push;

import android.content.Context;
import android.content.pm.PackageManager;

public final class HeytapPushManager {

    private static final String[] PUSH_SERVICE_PACKAGES = {"com.heytap.mcs", "com.coloros.mcs"};

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (String pkg : PUSH_SERVICE_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next one
            }
        }
        return false;
    }
}
