/*
 * Receives the answer from CertApiClient.doDataUpload, logs its success flag and log id at debug
 * level, and forwards the response unchanged.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;

public final class DataUploadCallback implements SDKCallBack.CommonRequestCallback {
    final CertApiClient certApiClient;
    final SDKCallBack.CommonRequestCallback callback;

    public DataUploadCallback(CertApiClient certApiClient, SDKCallBack.CommonRequestCallback callback) {
        this.certApiClient = certApiClient;
        this.callback = callback;
    }

    @Override
    public void onRequestFinish(BDResponse response) {
        BLog.d("BytedCert", "doDataUpload finish ,success?" + response.success + ",logId:" + response.logId);
        // No main-thread switch happens here, so the callback runs on the thread that delivered
        // the response.
        this.callback.onRequestFinish(response);
    }
}
