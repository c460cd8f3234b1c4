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

    /** An offline page address made safe to hand on: every character outside printable ASCII, and spaces, percent-encoded (UTF-8). */
    public static String encodeOffilineUrlForAuth(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f) {
                out.append((char) c);
            } else {
                out.append('%').append(String.format("%02X", c));
            }
        }
        return out.toString();
    }
}
