// Stand-in for the mPaaS container's environment extension proxy type (not served): what the host app
// adds to the container's environment, here the user agent its web views carry.
package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface ExtEnvironmentProxy extends Proxiable {
    String getUserAgent();
}
