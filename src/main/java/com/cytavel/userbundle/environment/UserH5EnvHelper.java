/*
 * Static helpers that build H5 page URLs, append query strings and wipe WebView caches. The
 * methods that resolve URLs read UserComponent.getInstance().getEnvironment(), so
 * UserComponent.init must have run first. buildAccessOriginUrl only goes through the varargs
 * appendQueryParams.
 */
package com.cytavel.userbundle.environment;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.publicbundle.utils.FileUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * 构建H5URL的帮助类
 */
public class UserH5EnvHelper {

    public static String buildH5Url(String url) {
        // Uses the base getH5Environment, while the later helpers use the UserH5Environment cast
        // returned by getH5Environment4.
        return UserComponent.getInstance().getEnvironment().getH5Environment().getApiUrl(url);
    }

    /**
     * Example: host "h/", path "p" and tag "fat" give "h/p/fat/latest/index.html". Tag "pro"
     * yields an empty segment, so the shorter suffix gives "h/p/latest/index.html" with no doubled
     * slash.
     */
    public static String buildVersionedPageUrl(String host, String path) {
        return host + path + "/" + UserComponent.getInstance().getEnvironment().getH5Environment4()
                .initArticleUrl()
                + (TextUtils.isEmpty(
                UserComponent.getInstance().getEnvironment().getH5Environment4().initArticleUrl()) ? "latest/index.html"
                : "/latest/index.html");
    }

    /**
     * Returns "" for a null or empty url, and a null map leaves the url unchanged. Keys and values
     * are appended as they are, not encoded, in the map's iteration order.
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (params != null) {
            StringBuilder paramsStr = new StringBuilder();
            // If the url already has a "?", every pair starts with "&"; otherwise the first pair
            // gets "?" and the rest get "&". For example, "a?x=1" with {k=v} gives "a?x=1&k=v".
            boolean hashQueryParams = url.contains("?");
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (!hashQueryParams) {
                    paramsStr.append("?");
                    hashQueryParams = true;
                } else {
                    paramsStr.append("&");
                }
                paramsStr.append(entry.getKey());
                paramsStr.append("=");
                paramsStr.append(entry.getValue());
            }
            url = url + paramsStr.toString();
        }

        return url;
    }

    /**
     * Takes alternating keys and values. An odd count throws IllegalArgumentException, while a
     * null array or an empty one returns the url unchanged.
     */
    public static String appendQueryParams(String url, String... params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (params != null) {
            if (params.length % 2 != 0) {
                throw new IllegalArgumentException("params must be: \"key,value,key,value...\"");
            }
            StringBuilder paramsStr = new StringBuilder();
            boolean hashQueryParams = url.contains("?");
            for (int i = 0, len = params.length; i < len; i += 2) {
                // Only the pair at index 0 can get "?", so ("a", "k", "v", "m", "n") gives
                // "a?k=v&m=n".
                if (!hashQueryParams && i == 0) {
                    paramsStr.append("?").append(params[i]).append("=")
                            .append(params[i + 1]);
                } else {
                    paramsStr.append("&").append(params[i]).append("=")
                            .append(params[i + 1]);
                }
            }
            url = url + paramsStr.toString();

        }
        return url;
    }

    public static void clearWebViewCache(Context context) {
        // Exceptions from deleting the two WebView databases are printed and ignored, so the file
        // deletions below still run.
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The webviewCache folder sits under the app cache directory, and that directory's path is
        // passed to FileUtils.deleteDirectory after the folder is handled.
        String cacheDirPath = context.getCacheDir().getAbsolutePath();
        File webViewFolder = new File(cacheDirPath + "/webviewCache");


        FileUtils.deleteFile(webViewFolder);
        FileUtils.deleteDirectory(cacheDirPath);
    }

    public static String resolveH5Path(String path) {
        return UserComponent.getInstance().getEnvironment().getH5Environment4().buildActivityUrl(path);
    }


    /**
     * 加上accessOrign参数
     */
    public static String buildAccessOriginUrl(String url, String origin) {
        // Always adds a single pair under the key spelled "accessOrign", so ("a", "x") gives
        // "a?accessOrign=x"; a null or empty url still returns "".
        return appendQueryParams(url, "accessOrign", origin);
    }


    public static String resolveH5Asset(String resUrl) {
        return UserComponent.getInstance().getEnvironment().getH5Environment4().getAuthUrl(resUrl);
    }

    public static String resolveH5Resource(String reqUrl) {
        return UserComponent.getInstance().getEnvironment().getH5Environment4().getTcpUrl(reqUrl);
    }


    /**
     * 去掉前5个字符
     */
    public static String stripFirstFiveChars(String res) {
        return res.substring(5);
    }


}
