/*
 * Holds the process-wide foreground/background and screen-on/off state in static fields, which the
 * short-link manager and the monitoring code query. The app state starts as BACKGROUND and changes
 * only through updateAppStatus. The screen state starts as SCREEN_ON and is a public field that
 * callers write directly.
 */
package com.alipay.mobile.rome.syncsdk.util;

public class AppStatusUtils {
    public enum AppStatus {
        BACKGROUND("b"), // 后台状态
        FOREGROUND("f");  // 前台状态
        private final String value;

        AppStatus(String value) {
            this.value = value;
        }

        /**
         * Returns the one-letter code, "b" or "f", for the given constant. A null argument matches
         * no constant, so the result is null.
         */
        public static String getValue(AppStatus appStatus) {
            for (AppStatus s : AppStatus.values()) {
                if (s == appStatus) {
                    return appStatus.value;
                }
            }
            return null;
        }
    }

    public enum ScreenStatus {
        SCREEN_ON,  // 亮屏
        SCREEN_OFF; // 灭屏
    }

    private static AppStatus currentAppStatus = AppStatus.BACKGROUND; // app进入前台还是后台
    public static ScreenStatus SCREEN_STATUS = ScreenStatus.SCREEN_ON;

    public static String getAppStatusValue(AppStatus appStatus) {
        return AppStatus.getValue(appStatus);
    }

    public static AppStatus getCurrentAppStatus() {
        return currentAppStatus;
    }

    public static boolean isBackground() {
        return currentAppStatus == AppStatus.BACKGROUND;
    }

    public static boolean isForeground() {
        return currentAppStatus == AppStatus.FOREGROUND;
    }

    public static boolean isScreenOff() {
        return SCREEN_STATUS == ScreenStatus.SCREEN_OFF;
    }

    public static boolean isScreenOn() {
        return SCREEN_STATUS == ScreenStatus.SCREEN_ON;
    }

    public static void updateAppStatus(AppStatus appStatus) {
        currentAppStatus = appStatus;
    }
}
