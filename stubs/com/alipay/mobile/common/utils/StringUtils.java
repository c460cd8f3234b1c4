// Stand-in for the mPaaS common string helpers (not served): the emptiness check its callers use.
package com.alipay.mobile.common.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
