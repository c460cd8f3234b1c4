// Stand-in for the mPaaS dynamic release SDK's custom environment holder (not served): no host on
// this build gives a provider, so there is none.
package com.alipay.android.phone.mobilecommon.dynamicrelease.provider;

public class CustomEnvFactory {
    public static CustomEnvProvider getCustomEnvProvider() {
        return null;
    }
}
