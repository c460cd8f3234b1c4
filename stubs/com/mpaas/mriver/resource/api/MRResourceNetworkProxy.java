// Stand-in for the mPaaS container's resource network proxy type (not served): the requests to the app info service; by default the container's own (ResourceNetworkProxyImpl, on the mPaaS RPC).
package com.mpaas.mriver.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppInfoScene;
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
    /** The host's own request context for an app's package (the container's default has none set). */
    class PackageReqContext {
    }

    /** The app info service's gateway, or null for the RPC layer's own. */
    String getGatewayUrl();

    PackageReqContext getPackageReqContext(String appId);

    /** The service's answer (JSON) to a request for one plugin (id and version). */
    String requestPluginInfo(String gatewayUrl, String pluginId, String version, AppInfoScene scene, Bundle extras);

    /** The service's answer (JSON) to the app info request. */
    String requestPackageInfo(String gatewayUrl, AppReq appReq);

    /** The answer after the host's own filtering. */
    AppRes filterAppRes(AppRes appRes);

    /** Starts downloading a package; the callback hears the result. May give no Future. */
    Future<?> addDownload(PackageDownloadRequest request, PackageDownloadCallback callback);

    LegacyPluginInfoRes requestPluginInfos(Map<String, String> plugins);

    LegacyValidPluginInfoRes getValidPluginInfo(List<String> appIds);
}
