// Stand-in for the sync SDK's link flags (mPaaS sync, not served): when parsing of the last packet
// began, and whether the last link attempt timed out.
package com.alipay.mobile.rome.syncsdk.constant;

public final class LinkConstants {
    public static volatile long DATA_PARSE_START_TIME;
    public static volatile boolean IS_LINK_TIMEOUT;

    private LinkConstants() {
    }
}
