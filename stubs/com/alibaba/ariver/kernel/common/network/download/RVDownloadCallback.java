// Stand-in for the Ariver download callback (not served).
package com.alibaba.ariver.kernel.common.network.download;

public interface RVDownloadCallback {
    void onFinish(String savePath);

    void onFailed(String savePath, int errorCode, String errorMessage);
}
