// Stand-in for the mPaaS container's resource network proxy type (not served): the requests to the app info service; by default the container's own (ResourceNetworkProxyImpl, on the mPaaS RPC).
package com.mpaas.mriver.resource.api;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;

import java.util.concurrent.Future;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;
import com.mpaas.mriver.resource.api.legacy.LegacyPluginInfoRes;
import com.mpaas.mriver.resource.api.legacy.LegacyValidPluginInfoRes;

import java.util.List;
import java.util.Map;

@DefaultImpl("com.mpaas.mriver.resource.biz.appinfo.ResourceNetworkProxyImpl")
public interface MRResourceNetworkProxy extends Proxiable {
    /** The service's answer (JSON) to the app info request. */
    String requestPackageInfo(String gatewayUrl, AppReq appReq);

    /** The answer after the host's own filtering. */
    AppRes filterAppRes(AppRes appRes);

    /** Starts downloading a package; the callback hears the result. May give no Future. */
    Future<?> addDownload(PackageDownloadRequest request, PackageDownloadCallback callback);

    LegacyPluginInfoRes requestPluginInfos(Map<String, String> plugins);

    LegacyValidPluginInfoRes getValidPluginInfo(List<String> appIds);
}
