// Stand-in for the UC SDK bundle's constants (not served): the version of the UC core it packages and
// the name of the packaged core archive (a library file in the app's native library dir).
package com.alipay.mobile.nebulaucsdk;

public class UcSdkConstants {
    public static final String UC_VERSION = "3.22.2.20";
    public static final String PURE_SO_NAME = "WebViewCore_" + UC_VERSION + "_7z_uc";
    public static final String SO_NAME = "lib" + PURE_SO_NAME + ".so";
}
