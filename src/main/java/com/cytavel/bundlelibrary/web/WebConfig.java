package com.cytavel.bundlelibrary.web;

public class WebConfig {

    public static String baseUrl;
    /**
     * Off until setEnabled(true) runs.
     */
    public static boolean enabled = false;

    /**
     * True outside production: web pages can then be inspected (WebView contents debugging).
     */
    public static boolean isDebug = false;

    /**
     * The pay API address a hybrid payment uses when its pay data names none; the environment
     * sets it with the base URL.
     */
    public static String DEFAULT_PAY_API;

    private static boolean locked = false;

    /**
     * Ignored while locked, like setEnabled.
     */
    public static void setBaseUrl(String baseUrl) {
        if (isLocked()) return;
        WebConfig.baseUrl = baseUrl;
    }

    public static void setDefaultPayApi(String payApi) {
        if (isLocked()) return;
        WebConfig.DEFAULT_PAY_API = payApi;
    }

    public static void setEnabled(boolean enabled) {
        if (isLocked()) return;
        WebConfig.enabled = enabled;
    }

    public static void setNonProduction(boolean nonProduction) {
        if (isLocked()) return;
        WebConfig.isDebug = nonProduction;
    }

    private static boolean isLocked() {
        return locked;
    }
}
