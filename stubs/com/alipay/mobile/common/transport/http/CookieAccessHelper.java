// Stand-in for the mPaaS transport's cookie access (not served): the platform's cookie store.
package com.alipay.mobile.common.transport.http;

import android.webkit.CookieManager;

public class CookieAccessHelper {
    public static CookieManager getCookieManager() {
        return CookieManager.getInstance();
    }
}
