// Stand-in for the mPaaS auto-tracking helper (not served): the behaviour kind of automatic page logs.
package com.alipay.mobile.monitor.track;

public class TrackAutoHelper {
    public static final String AUTO_TRACK_TYPE = "auto";
}
