// Stand-in for the mPaaS logging SDK version helper (not served): the VERSION_NAME of a
// component's BuildConfig class, or null when the component has none.
package com.alipay.mobile.common.logging.api.utils;

public class SdkVersionUtil {
    public static String getVersion(String buildConfigClassName) {
        try {
            Object version = Class.forName(buildConfigClassName).getField("VERSION_NAME").get(null);
            return version == null ? null : version.toString();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
