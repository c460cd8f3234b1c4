// Stand-in for the mPaaS container's resource config access (not served): a setting of the resource layer through its config proxy, or the default without one.
package com.mpaas.mriver.resource.api.config;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.mpaas.mriver.resource.api.MRResourceConfigProxy;

public class ResourceConfigs {
    public static String get(String key, String defaultValue) {
        MRResourceConfigProxy proxy = RVProxy.get(MRResourceConfigProxy.class);
        return proxy == null ? defaultValue : proxy.getConfig(key, defaultValue);
    }
}
