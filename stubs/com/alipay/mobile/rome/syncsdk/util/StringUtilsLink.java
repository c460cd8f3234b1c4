// Stand-in for the sync SDK's string-list helpers (com.alipay.mobile.rome.syncsdk.util), not served
// here: id lists are kept as one comma-separated string.
package com.alipay.mobile.rome.syncsdk.util;

import java.util.Arrays;

public final class StringUtilsLink {
    private static final String SEPARATOR = ",";

    private StringUtilsLink() {
    }

    public static String[] strToArray(String joined) {
        return joined.trim().split(SEPARATOR);
    }

    public static String arrayToString(String[] items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static boolean isContain(String[] items, String item) {
        return item != null && Arrays.asList(items).contains(item);
    }

    public static String[] arrayAppend(String[] items, String item) {
        String[] result = Arrays.copyOf(items, items.length + 1);
        result[items.length] = item;
        return result;
    }
}
