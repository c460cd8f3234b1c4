// Stand-in for the mPaaS multimedia SDK's app helpers (not served): loading a native library of the app.
package com.alipay.xmedia.common.biz.utils;

public class AppUtils {
    public static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
