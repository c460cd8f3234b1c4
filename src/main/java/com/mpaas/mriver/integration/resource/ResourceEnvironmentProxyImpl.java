/*
 * Supplies the resource environment's config variable and package signing keys. The key is fetched
 * from PackageSignKeyProxy on the first call and cached, and the legacy and new key getters both
 * return that same value.
 */
package com.mpaas.mriver.integration.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.mpaas.mriver.base.proxy.PackageSignKeyProxy;

public class ResourceEnvironmentProxyImpl implements RVResourceEnviromentProxy {

    private String signKey = null;

    /**
     * A null key from the proxy is not cached, so the next call asks the proxy again.
     */
    private String loadSignKey() {
        if (signKey == null) {
            signKey = RVProxy.get(PackageSignKeyProxy.class).getSignKey();
        }
        return signKey;
    }

    @Override
    public String getConfigVariable() {
        return "ELMC";
    }

    @Override
    public String getLegacySignPublicKey() {
        return loadSignKey();
    }

    @Override
    public String getNewSignPublicKey() {
        return loadSignKey();
    }

}
