// Stand-in for the mPaaS resource business proxy type (not served).
package com.mpaas.mriver.resource.api;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface MRResourceBizProxy extends Proxiable {
    EntryInfo getEntryInfo(String appId);

    String getWalletConfigVersion(String appId);

    /** Whether the app is run by the H5 (Nebula) container. */
    boolean isNebulaApp(String appId);
}
