// Stand-in for the Ariver resource download proxy type (not served): lets the container pass
// start params on to a download and replace a package's download URL (null keeps it); by default
// the container's own MriverResourceCustomDownloadProxy.
package com.alibaba.ariver.resource.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.mpaas.mriver.resource.biz.proxy.MriverResourceCustomDownloadProxy")
public interface RVResourceDownloadProxy extends Proxiable {
    void checkBundleParamsBeforeDownload(Bundle startParams, Bundle downloadParams);

    String checkDownloadUrl(Bundle startParams, String downloadUrl, boolean isCommon);
}
