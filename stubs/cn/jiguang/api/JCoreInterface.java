// Stand-in for the JCore SDK switchboard (cn.jiguang.api.JCoreInterface): keeps the wake-up switch.
package cn.jiguang.api;

import android.content.Context;

public final class JCoreInterface {
    private static volatile boolean wakeEnable = true;

    private JCoreInterface() {
    }

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }

    public static boolean isWakeEnable() {
        return wakeEnable;
    }
}
