// Stand-in for the Ariver resource environment proxy type (not served): the keys app packages are
// verified with and the config variable of the package environment; by default the container's own
// (ResourceEnvironmentProxyImpl).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.mpaas.mriver.integration.resource.ResourceEnvironmentProxyImpl")
public interface RVResourceEnviromentProxy extends Proxiable {
    String getConfigVariable();

    String getLegacySignPublicKey();

    String getNewSignPublicKey();
}
