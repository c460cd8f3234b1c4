package com.mpaas.mriver.jsapi.util;

import android.webkit.CookieManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * The cookies that the JS API requests send and receive, kept in the web views' cookie store so that
 * pages and requests of a mini program share them.
 */
public class MRCookieUtil {
    private static final String TAG = "MRCookieUtil";

    /** The Cookie header value for the url, or null when there are none (or no cookie store). */
    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Throwable e) {
            RVLogger.e(TAG, "getCookie " + url, e);
            return null;
        }
    }

    /** Keeps a Set-Cookie header value received from the url. */
    public static void setCookie(String url, String cookie) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookie);
            cookieManager.flush();
        } catch (Throwable e) {
            RVLogger.e(TAG, "setCookie " + url, e);
        }
    }
}
