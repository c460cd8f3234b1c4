// Stand-in for the mPaaS Nebula adapter (not served): the steps of a package download.
package com.mpaas.nebula.adapter.api;

import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;

public class MpaasNebulaDownloadCallback {
    public void onAppHasDownloaded(String appId, String version) {
    }

    public void onPrepare(H5DownloadRequest request) {
    }

    public void onProgress(H5DownloadRequest request, int progress) {
    }

    public void onCancel(H5DownloadRequest request) {
    }

    public void onFailed(H5DownloadRequest request, int errorCode, String errorMsg) {
    }

    public void onFinish(H5DownloadRequest request, String savePath) {
    }
}
