// Stand-in for the Ariver type utilities (not served): numbers from strings, 0 for a missing or malformed one.
package com.alibaba.ariver.kernel.common.utils;

public class TypeUtils {
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
