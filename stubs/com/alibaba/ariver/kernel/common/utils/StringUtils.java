// Stand-in for the Ariver kernel string helper (not served): emptiness and a map written out for the log.
package com.alibaba.ariver.kernel.common.utils;

import java.util.Map;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String map2String(Map<?, ?> map) {
        return map == null ? "null" : map.toString();
    }
}
