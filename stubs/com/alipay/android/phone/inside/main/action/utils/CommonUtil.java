// Stand-in for the Inside SDK's action helper (not served): a result Bundle as JSON text.
package com.alipay.android.phone.inside.main.action.utils;

import android.os.Bundle;

import com.alipay.android.phone.inside.proxy.util.BundleUtils;

public class CommonUtil {
    public static String convertBundle(Bundle bundle) {
        try {
            return BundleUtils.toJsonString(bundle);
        } catch (Exception e) {
            return null;
        }
    }

    public static String bundleToJson(Bundle bundle) {
        return convertBundle(bundle);
    }
}
