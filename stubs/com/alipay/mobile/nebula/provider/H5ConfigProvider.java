// Stand-in for the mPaaS H5 container config provider (not served): switch values by key.
package com.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {

    /** The value of a config key as this process read it first; null when unset. */
    String getConfigWithProcessCache(String key);
}
