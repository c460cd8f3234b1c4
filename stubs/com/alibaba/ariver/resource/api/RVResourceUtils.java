// Stand-in for the Ariver resource utilities (not served): app version comparison, part by dot-separated part (numerically where both parts are numbers); a missing version is the lowest.
package com.alibaba.ariver.resource.api;

public class RVResourceUtils {
    /** Negative when v1 is lower than v2, 0 when equal, positive when higher. */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v1.isEmpty()) {
            return v2 == null || v2.isEmpty() ? 0 : -1;
        }
        if (v2 == null || v2.isEmpty()) {
            return 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
