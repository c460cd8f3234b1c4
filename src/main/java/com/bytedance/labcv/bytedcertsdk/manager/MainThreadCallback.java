/*
 * Forwards a response to the wrapped callback on the main thread by posting a Runnable through
 * BytedFaceLiveManager.executeInMainThread, so UI code can handle it directly.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;

final class MainThreadCallback implements SDKCallBack.CommonRequestCallback {
   final CertApiClient certApiClient;
   final SDKCallBack.CommonRequestCallback callback;

   MainThreadCallback(CertApiClient certApiClient, SDKCallBack.CommonRequestCallback callback) {
      this.certApiClient = certApiClient;
      this.callback = callback;
   }

   @Override
   public void onRequestFinish(BDResponse response) {
      BytedFaceLiveManager.getInstance().executeInMainThread(new Runnable() {
         @Override
         public void run() {
            // The call is qualified with MainThreadCallback.this because inside the Runnable a
            // bare this names the Runnable.
            MainThreadCallback.this.callback.onRequestFinish(response);
         }
      });
   }
}
