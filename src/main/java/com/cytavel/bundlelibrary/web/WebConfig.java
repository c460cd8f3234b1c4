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

    private static boolean locked = false;

    /**
     * Ignored while locked, like setEnabled.
     */
    public static void setBaseUrl(String baseUrl) {
        if (isLocked()) return;
        WebConfig.baseUrl = baseUrl;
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
