// Stand-in for the Ariver resource manager proxy type (not served): downloads and installs app packages and keeps their install state; by default the container's own (ResourceManagerImpl).
package com.alibaba.ariver.resource.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

@DefaultImpl("com.mpaas.mriver.resource.biz.appinfo.ResourceManagerImpl")
public interface RVResourceManager extends Proxiable {
    boolean isAvailable(AppModel model);

    boolean isDownloaded(AppModel model);

    String getInstalledAppVersion(String appId);

    String getInstallPath(AppModel model);

    void downloadApp(AppModel appModel, boolean urgent, PackageDownloadCallback callback);

    void downloadApp(AppModel appModel, boolean urgent, PackageDownloadCallback callback, Bundle params);

    void installApp(AppModel appModel, PackageInstallCallback callback);

    void deleteInstallStatus(String appId);

    void deleteDownloadPackage(AppModel appModel);
}
