// Stand-in for the Ariver device helpers (not served): a byte count in the largest unit that keeps it
// at 1 or more (B, KB, MB, GB, TB; 1024 each), two decimals.
package com.alibaba.ariver.commonability.core.util;

import java.util.Locale;

public class AOMPDeviceUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatFileSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
