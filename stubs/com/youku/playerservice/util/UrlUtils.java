// Stand-in for the Youku player SDK (not served): the protocol/format of a play address, for reports
// ("rtmp", "hls", "flv", "mp4", otherwise the scheme, "" for none).
package com.youku.playerservice.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public class UrlUtils {
    public static String getProtoFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        if (scheme.startsWith("rtmp")) {
            return "rtmp";
        }
        if (path.endsWith(".m3u8")) {
            return "hls";
        }
        if (path.endsWith(".flv")) {
            return "flv";
        }
        if (path.endsWith(".mp4")) {
            return "mp4";
        }
        return scheme;
    }
}
