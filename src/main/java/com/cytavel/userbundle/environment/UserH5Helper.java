/*
 * Static helpers for building H5 URLs, key-value query strings and journey-detail links, plus
 * WebView cache clearing. The URL-resolving methods read the environment held by UserComponent, so
 * UserComponent.init must have run before they are called.
 */
package com.cytavel.userbundle.environment;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.publicbundle.utils.FileUtils;

import java.io.File;

/**
 * 构建H5URL的帮助类
 */
public class UserH5Helper {

    public static String buildH5Url(String url) {
        return UserComponent.getInstance().getEnvironment().getH5Environment().getApiUrl(url);
    }

    /**
     * An odd-length params array throws IllegalArgumentException, and values are not encoded.
     * Example: ("a?x=1", "k", "v") gives "a?x=1&k=v".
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
        // Exceptions from deleteDatabase are printed and swallowed, so the cache folder and cache
        // directory are still passed on for deletion.
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cacheDirPath = context.getCacheDir().getAbsolutePath();
        File webViewFolder = new File(cacheDirPath + "/webviewCache");


        FileUtils.deleteFile(webViewFolder);
        FileUtils.deleteDirectory(cacheDirPath);
    }

    public static String resolveH5Path(String path) {
        return UserComponent.getInstance().getEnvironment().getH5Environment4().buildActivityUrl(path);
    }


    //*****************************我的页面跳转********************************//

    /**
     * 加上accessOrign参数
     */
    public static String appendAccessOrigin(String url, String accessOrign) {
        // Adds the pair under the key spelled "accessOrign"; a null or empty url returns "".
        return appendQueryParams(url, "accessOrign", accessOrign);
    }

    public static String resolveH5Asset(String commonUrl) {
        return UserComponent.getInstance().getEnvironment().getH5Environment4().getAuthUrl(commonUrl);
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


    public static final String JOURNEY_DETAIL_PATH = "journey/detail";

    /**
     * Example: orderGuid "g1" and createTime 5 give getApiUrl("journey/detail") +
     * "/g1?createTime=5", with the guid inserted unencoded.
     */
    public static String buildJourneyDetailUrl(String orderGuid, long createTime) {
        return UserComponent.getInstance().getEnvironment().getH5Environment4().getApiUrl(JOURNEY_DETAIL_PATH)
                + "/" + orderGuid + "?createTime=" + createTime;
    }

    public static String buildJourneyDetailUrlWithBikeType(String orderGuid, long createTime) {
        // Same as buildJourneyDetailUrl, but "&bikeType=e" is appended after createTime.
        return UserComponent.getInstance().getEnvironment().getH5Environment4().getApiUrl(JOURNEY_DETAIL_PATH)
                + "/" + orderGuid + "?createTime=" + createTime + "&bikeType=e";
    }

}
