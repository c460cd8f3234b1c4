// Stand-in for the Tencent live SDK global settings (com.tencent.live2.V2TXLivePremier). The licence
// is only recorded; it is never verified here, so it counts as not valid unless a test's own call
// marks it valid.
package com.tencent.live2;

import android.content.Context;

public final class V2TXLivePremier {

    private static volatile String licenceUrl;
    private static volatile String licenceKey;
    private static volatile boolean licenceValid = false;

    private V2TXLivePremier() {
    }

    public static void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    public static String getLicenceUrl() {
        return licenceUrl;
    }

    public static boolean isLicenceValid() {
        return licenceValid;
    }

    public static void setLicenceValidForTest(boolean valid) {
        licenceValid = valid;
    }
}
