// Stand-in for the Ariver kernel URL helpers (not served).
package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    /** The part after '#', or null. */
    public static String getHash(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getFragment();
    }

    public static String getPath(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getPath();
    }

    /** The origin of the URL (scheme://host[:port]), as CORS compares it. */
    public static String getCORSUrl(String url) {
        Uri uri = parseUrl(url);
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }
}
