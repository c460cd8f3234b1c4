// Stand-in for the Ariver download-then-install callback (not served): when the app's package download finishes it installs the package (if asked) through the resource manager and tells the install callback; a failed or cancelled download is told to it as a failed install.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

public class DownloadInstallCallback implements PackageDownloadCallback {
    private final AppModel appModel;
    private final boolean needInstall;
    private final PackageInstallCallback installCallback;

    /** urgent and fromPrepare say how the download was started; downloads here run alike. */
    public DownloadInstallCallback(AppModel appModel, boolean needInstall, boolean urgent, boolean fromPrepare,
                                   PackageInstallCallback installCallback) {
        this.appModel = appModel;
        this.needInstall = needInstall;
        this.installCallback = installCallback;
    }

    @Override
    public void onPrepare(String appId) {
    }

    @Override
    public void onProgress(String appId, int progress) {
    }

    @Override
    public void onFinish(String appId) {
        if (!needInstall) {
            if (installCallback != null) {
                installCallback.onResult(true, null);
            }
            return;
        }
        RVProxy.get(RVResourceManager.class).installApp(appModel, installCallback);
    }

    @Override
    public void onCancel(String appId) {
        if (installCallback != null) {
            installCallback.onResult(false, null);
        }
    }

    @Override
    public void onFailed(String appId, int errorCode, String errorMsg) {
        if (installCallback != null) {
            installCallback.onResult(false, null);
        }
    }
}
