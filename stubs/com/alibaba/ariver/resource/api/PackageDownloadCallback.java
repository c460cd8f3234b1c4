// Stand-in for the Ariver package download callback type (not served): the progress of one app package download.
package com.alibaba.ariver.resource.api;

public interface PackageDownloadCallback {
    void onPrepare(String appId);

    void onProgress(String appId, int progress);

    void onFinish(String appId);

    void onCancel(String appId);

    void onFailed(String appId, int errorCode, String errorMsg);
}
