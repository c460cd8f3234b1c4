// Stand-in for RongCloud IMLib 5.x io.rong.imlib.common.NetUtils (SDK not served): server
// address joining and URL connections.
package io.rong.imlib.common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /** The SDK reaches its servers over https. */
    private static final boolean httpsEnable = true;

    public static boolean isHttpsEnable() {
        return httpsEnable;
    }

    /** Joins address and path with one slash; an address without scheme gets http(s). */
    public static String formatServerAddress(String address, String path) {
        String server = address == null ? "" : address.trim();
        String lower = server.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            server = (httpsEnable ? "https://" : "http://") + server;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (path == null || path.isEmpty()) {
            return server;
        }
        return path.startsWith("/") ? server + path : server + "/" + path;
    }

    public static HttpURLConnection createURLConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
