// Stand-in for WMRouter (com.sankuai.waimai.router), not served: route key helpers.
package com.sankuai.waimai.router.utils;

import android.text.TextUtils;

public class RouterUtils {

    /** "scheme://host" (lower case), "" when both are empty. */
    public static String schemeHost(String scheme, String host) {
        String s = scheme == null ? "" : scheme.toLowerCase();
        String h = host == null ? "" : host.toLowerCase();
        if (TextUtils.isEmpty(s) && TextUtils.isEmpty(h)) {
            return "";
        }
        return s + "://" + h;
    }

    /** The path with one leading "/"; "" for an empty path. */
    public static String appendSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.startsWith("/") ? path : "/" + path;
    }
}
