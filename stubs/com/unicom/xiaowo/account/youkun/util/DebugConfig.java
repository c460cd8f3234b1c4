// Stand-in for the China Unicom one-tap login SDK's debug switch (not served).
package com.unicom.xiaowo.account.youkun.util;

public class DebugConfig {

    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
