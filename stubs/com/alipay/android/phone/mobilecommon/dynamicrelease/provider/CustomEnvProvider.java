// Stand-in for the mPaaS dynamic release SDK's custom environment (not served): a host may give
// its own value for a config key, which then wins over the manifest and the mPaaS properties.
package com.alipay.android.phone.mobilecommon.dynamicrelease.provider;

public interface CustomEnvProvider {
    String getEnv(String key);
}
