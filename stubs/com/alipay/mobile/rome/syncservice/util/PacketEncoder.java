// Stand-in for the sync service's packet helper (com.alipay.mobile.rome.syncservice.util), not
// served here: which app a packet or registration belongs to.
package com.alipay.mobile.rome.syncservice.util;

import android.text.TextUtils;

public final class PacketEncoder {
    private PacketEncoder() {
    }

    /** The main app registers under the empty app name; every other name is a further app. */
    public static boolean isMainApp(String appName) {
        return TextUtils.isEmpty(appName);
    }
}
