// Stand-in for the mPaaS mini-program helpers (not served): the white-screen check script, and the
// start timings ("mini_" keys of the start params) that go with the start reports.
package com.mpaas.mriver.base.util;

import android.os.Bundle;

import java.util.Map;

public class MRTinyAppUtil {
    /** The DSL check script; MRCommonExitPerform fills it from its config on first use. */
    public static String dslJs;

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
