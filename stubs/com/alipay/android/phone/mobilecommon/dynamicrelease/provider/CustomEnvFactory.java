// Stand-in for the mPaaS dynamic release SDK's custom environment holder (not served): the provider
// a host sets, none until then.
package com.alipay.android.phone.mobilecommon.dynamicrelease.provider;

public class CustomEnvFactory {
    private static volatile CustomEnvProvider sProvider;

    public static void setCustomEnvProvider(CustomEnvProvider provider) {
        sProvider = provider;
    }

    public static CustomEnvProvider getCustomEnvProvider() {
        return sProvider;
    }
}
