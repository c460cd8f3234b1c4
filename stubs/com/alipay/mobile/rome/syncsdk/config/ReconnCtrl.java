// Stand-in for the sync SDK's reconnect control (mPaaS sync, not served). Reconnecting stops after
// MAX_FAIL_COUNT failed attempts in a row until the count is reset (a success, a user action) or one
// more attempt is allowed; a connect action marks why the link is wanted ("active" after init info
// is set); force stop holds every reconnect until an action is set again.
package com.alipay.mobile.rome.syncsdk.config;

public final class ReconnCtrl {
    public static final int MAX_FAIL_COUNT = 5;

    private static volatile int failCount;
    private static volatile int connSeq;
    private static volatile String connAction = "";
    private static volatile boolean forceStopped;

    private ReconnCtrl() {
    }

    public static boolean isForceStopped() {
        return forceStopped;
    }

    public static void setForceStopped(boolean stopped) {
        forceStopped = stopped;
    }

    public static boolean isReconnEnable() {
        return failCount < MAX_FAIL_COUNT;
    }

    public static synchronized void addFailCount() {
        failCount++;
        connSeq++;
    }

    public static void resetFailCount() {
        failCount = 0;
    }

    /** One more attempt is allowed, after which reconnecting stops again if it fails. */
    public static void setFailCountForOnceEnable() {
        failCount = MAX_FAIL_COUNT - 1;
    }

    public static void resetConnSeq() {
        connSeq = 0;
    }

    public static int getConnSeq() {
        return connSeq;
    }

    public static void setConnAction(String action) {
        connAction = action == null ? "" : action;
        forceStopped = false;
    }

    public static void setConnActionActive() {
        setConnAction("active");
    }

    public static String getConnAction() {
        return connAction;
    }
}
