/*
 * Wraps the caller's callback for the auth request. It logs the success flag, log id and time
 * elapsed since startTimeMillis, logs the error code and message on failure, and forwards the
 * response unchanged.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;

final class CertAuthCallback implements SDKCallBack.CommonRequestCallback {
   final CertApiClient certApiClient;
   /**
    * Taken when the request started, so the logged cost is the round-trip time in milliseconds.
    */
   final long startTimeMillis;
   final SDKCallBack.CommonRequestCallback callback;

   CertAuthCallback(CertApiClient certApiClient, long startTimeMillis, SDKCallBack.CommonRequestCallback callback) {
      this.certApiClient = certApiClient;
      this.startTimeMillis = startTimeMillis;
      this.callback = callback;
   }

   @Override
   public void onRequestFinish(BDResponse response) {
      BLog.i("BytedCert", "doCertAuth finish success? " + response.success + ",logId: " + response.logId + ",cost: " + (System.currentTimeMillis() - this.startTimeMillis));
      if (!response.success) {
         BLog.e("BytedCert", "doCertAuth fail errorCode: " + response.errorCode + ",errorMsg: " + response.errorMsg);
      }

      this.callback.onRequestFinish(response);
   }
}
