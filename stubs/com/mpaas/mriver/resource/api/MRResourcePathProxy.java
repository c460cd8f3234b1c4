// Stand-in for the mPaaS mini-program resource path proxy type (not served): where downloaded
// packages are kept and where they are installed; by default the container's own
// ResourcePathProxyImpl, as MriverManifest registers it.
package com.mpaas.mriver.resource.api;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.mpaas.mriver.resource.ResourcePathProxyImpl")
public interface MRResourcePathProxy extends Proxiable {
    String getDownloadRootPath(Context context);

    String getInstallRootPath(Context context);
}
