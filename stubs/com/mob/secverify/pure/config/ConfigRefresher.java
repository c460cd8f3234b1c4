// Stand-in for MobTech SecVerify's config refresher: there is no MobTech config server, so a
// refresh only logs the settings it would send.
package com.mob.secverify.pure.config;

import android.util.Log;

import com.mob.MobCore;

public class ConfigRefresher {
    public static void refresh() {
        Log.d("SecVerify", "config refresh skipped (no service): appKey=" + MobCore.getAppKey()
                + " debug=" + MobCore.isDebugEnabled());
    }
}
