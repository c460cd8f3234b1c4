/*
 * Wraps another request callback: on success it tries to read account_id from the response JSON
 * and then forwards a fresh success response carrying the same JSON. Failures pass through
 * untouched.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;

import org.json.JSONException;

final class AccountIdCallback implements SDKCallBack.CommonRequestCallback {
   final CertApiClient certApiClient;
   final SDKCallBack.CommonRequestCallback callback;

   AccountIdCallback(CertApiClient certApiClient, SDKCallBack.CommonRequestCallback callback) {
      this.certApiClient = certApiClient;
      this.callback = callback;
   }

   @Override
   public void onRequestFinish(BDResponse response) {
      if (response.success) {
         // only checks that account_id can be read
         try {
            response.jsonData.getString("account_id");
         } catch (JSONException e) {
            e.printStackTrace();
         }

         // This line runs even when account_id was missing, because the JSONException above is
         // swallowed, so success here does not depend on that key.
         this.callback.onRequestFinish(new BDResponse(true, response.jsonData));
      } else {
         this.callback.onRequestFinish(response);
      }

   }
}
