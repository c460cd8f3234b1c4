// Stand-in for the sync SDK's link flags (mPaaS sync, not served): when parsing of the last packet
// began, whether the last link attempt timed out, and whether data came over the combined link.
package com.alipay.mobile.rome.syncsdk.constant;

public final class LinkConstants {
    public static volatile long DATA_PARSE_START_TIME;
    public static volatile boolean IS_LINK_TIMEOUT;
    public static volatile boolean IS_ACCEPT_DATA;

    private LinkConstants() {
    }
}
