/*
 * Static helpers for H5 URLs. The get methods go through the environment held by AppNewComponent,
 * so its init must have run first. appendParams builds query strings, and clearWebViewCache
 * removes WebView databases and cache files.
 */
package com.cytavel.atlas.environment;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.publicbundle.utils.FileUtils;

import java.io.File;

public class AppH5Helper {

    public static String getAppUrl(String url) {
        return AppNewComponent.getInstance().getAppEnvironment().getH5Environment().getApiUrl(url);
    }
    /**
     * A null accessOrign is appended as the text "null", because StringBuilder writes a null
     * String that way.
     */
    public static String appendAccessOrign(String url, String accessOrign) {
        return appendParams(url, "accessOrign", accessOrign);
    }

    /**
     * Takes key,value pairs: url "a" with "k","v","m","n" gives "a?k=v&m=n", and "a?x=1" with
     * "k","v" gives "a?x=1&k=v". An empty url yields "" even when params are given, and keys and
     * values are appended as given.
     */
    public static String appendParams(String url, String... params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (params == null) {
            return url;
        } else if (params.length % 2 != 0) {
            throw new IllegalArgumentException("params must be: \"key,value,key,value...\"");
        }

        StringBuilder builder = new StringBuilder();
        boolean hasParams = url.contains("?");

        int i = 0, size = params.length;
        while (i < size) {
            if (!hasParams && i == 0) {
                builder.append("?").append(params[i]).append("=").append(params[i + 1]);
            } else {
                builder.append("&").append(params[i]).append("=").append(params[i + 1]);
            }

            i += 2;
        }

        return url + builder.toString();
    }

    public static void clearWebViewCache(Context context) {
        // Failures deleting the databases are only printed, so the cache directory steps below
        // still run.
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String cachePath = context.getCacheDir().getAbsolutePath();
        File app_cache = new File(cachePath + "/webviewCache");
        FileUtils.c(app_cache);

        FileUtils.d(cachePath);
    }

    public static String getH5Url(String path){
        return AppNewComponent.getInstance().getAppEnvironment().getH5Environment2().buildActivityUrl(path);
    }

    public static String getH5Page(String path) {
        return AppNewComponent.getInstance().getAppEnvironment().getH5Environment2().buildPageUrl(path);
    }

    public static String getH5Link(String path) {
        return AppNewComponent.getInstance().getAppEnvironment().getH5Environment2().buildLinkUrl(path);
    }

    /**
     * Drops the first five characters; input shorter than five characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String stripFivePrefix(String h5Page) {
        return h5Page.substring(5,h5Page.length());
    }
}
