// Stand-in for the mPaaS Quinox framework's crash centre (not served): the last hot patch loaded,
// which crash reports carry.
package com.alipay.mobile.quinox.utils.crash;

public class CrashCenter {
    public static volatile String sLastHotPatchLoadBundle;
    public static volatile long sLastHotPatchLoadTime;
}
