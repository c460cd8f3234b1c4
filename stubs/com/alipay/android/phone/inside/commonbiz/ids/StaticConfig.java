// Stand-in for the Inside SDK's static config (not served): the auth code it hands the security guard
// with each call. No guard image is built into this host, so the code is the guard's default (empty) one.
package com.alipay.android.phone.inside.commonbiz.ids;

public class StaticConfig {
    private static final String AUTH_CODE = "";

    public static String getAuthCode() {
        return AUTH_CODE;
    }
}
