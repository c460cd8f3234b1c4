// Stand-in for the MobTech core SDK (MobCore): keeps the app key, secret and debug flag that the
// carrier-login module hands it; there is no MobTech service behind it.
package com.mob;

import android.content.Context;

public class MobCore {
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static boolean debugEnabled;

    public static synchronized void init(Context ctx, String key, String secret, String module,
                                         String versionName, int versionCode) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
