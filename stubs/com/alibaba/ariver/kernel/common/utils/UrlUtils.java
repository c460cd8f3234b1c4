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

    /** The app id a mini-program's own URL names as the first label of its host (https://APPID.host/...), or null. */
    public static String matchAppIdRaw(String url) {
        Uri uri = parseUrl(url);
        String host = uri == null ? null : uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int dot = host.indexOf('.');
        String label = dot > 0 ? host.substring(0, dot) : host;
        return label.length() == 16 && TextUtils.isDigitsOnly(label) ? label : null;
    }
}
