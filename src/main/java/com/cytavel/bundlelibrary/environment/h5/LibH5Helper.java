/*
 * Deprecated static helpers that turn page names into H5 URLs through the LibH5Environment
 * singleton, append query parameters, clear WebView caches and trim URL prefixes. The URL helpers
 * return whatever that singleton currently holds, so LibH5Environment.setEnvironment must have
 * been called first.
 */
package com.cytavel.bundlelibrary.environment.h5;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.publicbundle.utils.FileUtils;

import java.io.File;

@Deprecated
public class LibH5Helper {


    public static String indexUrl(String page) {
        return LibH5Environment.getInstance().buildIndexUrl(page);
    }

    /**
     * 给url添加跨域参数
     */
    public static String addAccessOrigin(String url, String origin) {
        return appendParams(url, "accessOrign", origin);
    }

    /**
     * 拼装参数
     *
     * @param params key,value,key,value....
     */
    public static String appendParams(String url, String... params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (params == null) {
            return url;
        }

        // Parameters must come in pairs: an odd count throws IllegalArgumentException, while an
        // empty array returns the url unchanged.
        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("params must be: \"key,value,key,value...\"");
        }

        StringBuilder builder = new StringBuilder();
        // If the url already contains ?, every pair is joined with &. Example: a.html with k,v,x,y
        // gives a.html?k=v&x=y, and a.html?p=1 gives a.html?p=1&k=v&x=y.
        boolean appended = url.contains("?");

        for (int i = 0; i < params.length; i += 2) {
            if (!appended && i == 0) {
                builder.append("?").append(params[i]).append("=").append(params[i + 1]);
            } else {
                builder.append("&").append(params[i]).append("=").append(params[i + 1]);
            }
        }

        return url + builder.toString();
    }


    public static void clearWebCache(Context context) {

        try {
            // A failure deleting either database is printed and does not stop the file cleanup
            // below.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String basePath = context.getCacheDir().getAbsolutePath();
        FileUtils.deleteFile(new File(basePath + "/webviewCache"));
        // Passes the whole cache directory path to deleteFile, after first handling its
        // webviewCache subdirectory.
        FileUtils.deleteFile(basePath);
    }


    /**
     * 获取活动 的url
     */
    public static String activityUrl(String page) {
        return LibH5Environment.getInstance().buildActivityUrl(page);
    }


    /**
     * 获取baseUrl
     */
    public static String baseUrl(String page) {
        return LibH5Environment.getInstance().buildBaseUrl(page);
    }

    /**
     * 获取文章 的url
     */
    public static String articleUrl(String page) {
        return LibH5Environment.getInstance().buildArticleUrl(page);
    }

    /**
     * 去掉网址前面的5个字符
     */
    public static String stripPrefix(String url) {
        // Example: file:/a/b becomes /a/b. Input shorter than five characters throws
        // StringIndexOutOfBoundsException.
        return url.substring(5, url.length());
    }
}
