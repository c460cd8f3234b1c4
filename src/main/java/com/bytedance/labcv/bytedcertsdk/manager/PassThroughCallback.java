/*
 * Forwards each response to the wrapped callback unchanged, on the calling thread, with no
 * logging, parsing or thread switch; MainThreadCallback, by contrast, posts to the main thread.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;

final class PassThroughCallback implements SDKCallBack.CommonRequestCallback {
   final CertApiClient certApiClient;
   final SDKCallBack.CommonRequestCallback callback;

   PassThroughCallback(CertApiClient certApiClient, SDKCallBack.CommonRequestCallback callback) {
      this.certApiClient = certApiClient;
      this.callback = callback;
   }

   @Override
   public void onRequestFinish(BDResponse response) {
      this.callback.onRequestFinish(response);
   }
}
