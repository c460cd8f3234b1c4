// Stand-in for the mPaaS mini-program helpers (not served): the white-screen check script, and the
// start timings ("mini_" keys of the start params) that go with the start reports, and the
// pause-time and exit-time check switches.
package com.mpaas.mriver.base.util;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

import java.util.Map;

public class MRTinyAppUtil {
    /** The DSL check script; MRCommonExitPerform fills it from its config on first use. */
    public static String dslJs;

    /**
     * Whether a page is checked for a white screen when it pauses: the container config
     * "mr_pauseCheckDsl" set to "yes" (off when unset).
     */
    public static boolean isPauseCheckDsl() {
        RVConfigService config = RVProxy.get(RVConfigService.class, true);
        return config != null && "yes".equalsIgnoreCase(config.getConfig("mr_pauseCheckDsl", ""));
    }

    /**
     * The exit-time DSL check switch: the container config "mr_closeCheckDsl" set to "yes" (the exit
     * perform reads it as whether to check).
     */
    public static boolean isCloseCheckDsl() {
        RVConfigService config = RVProxy.get(RVConfigService.class, true);
        return config != null && "yes".equalsIgnoreCase(config.getConfig("mr_closeCheckDsl", ""));
    }

    public static String generateKey(int step) {
        return "mini_step_" + step;
    }

    /** Copies the start timings of the start params into the report. */
    public static void putStartData(Map<String, String> data, Bundle startParams) {
        if (data == null || startParams == null) {
            return;
        }
        for (String key : startParams.keySet()) {
            Object value = startParams.get(key);
            if (key.startsWith("mini_") && value != null) {
                data.put(key, String.valueOf(value));
            }
        }
    }
}
