// Stand-in for the mPaaS package signature key proxy type (not served): the key an app package's
// signature is checked with.
package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface PackageSignKeyProxy extends Proxiable {
    String getSignKey();
}
