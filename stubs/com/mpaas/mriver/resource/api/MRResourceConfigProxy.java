// Stand-in for the mPaaS container's resource config proxy type (not served): the resource layer's settings; by default the container's own (ResourceConfigProxyImpl).
package com.mpaas.mriver.resource.api;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.mpaas.mriver.resource.biz.config.ResourceConfigProxyImpl")
public interface MRResourceConfigProxy extends Proxiable {
    void init();

    String getConfig(String key, String defaultValue);

    void putConfig(String key, String value);
}
