/*
 * Handles the token request's answer. On success it stores byted_token and client_config in the
 * shared cert info, which certSrcVerify and doDataUpload later read, and forwards the response. A
 * missing key becomes PARSE_ERROR, and failures are logged with the request JSON and passed on.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;

import org.json.JSONException;
import org.json.JSONObject;

final class CertTokenCallback implements SDKCallBack.CommonRequestCallback {
   final CertApiClient certApiClient;
   final long startTimeMillis;
   final SDKCallBack.CommonRequestCallback callback;
   /**
    * The request JSON is kept only so that a failed call can be logged with what was sent.
    */
   final String jsonStr;

   CertTokenCallback(CertApiClient certApiClient, long startTimeMillis, SDKCallBack.CommonRequestCallback callback, String jsonStr) {
      this.certApiClient = certApiClient;
      this.startTimeMillis = startTimeMillis;
      this.callback = callback;
      this.jsonStr = jsonStr;
   }

   @Override
   public void onRequestFinish(BDResponse response) {
      BLog.i("BytedCert", "doCertToken finish success? " + response.success + ",logId: " + response.logId + ",cost: " + (System.currentTimeMillis() - this.startTimeMillis));
      if (response.success) {
         try {
            JSONObject json = response.jsonData;
            BytedFaceLiveManager.getInstance().getCertInfo().bytedToken = json.getString("byted_token");
            // If client_config is missing, byted_token has already been stored by the line above,
            // even though the caller receives PARSE_ERROR.
            BytedFaceLiveManager.getInstance().getCertInfo().clientConfig = json.getString("client_config");
            this.callback.onRequestFinish(response);
         } catch (JSONException e) {
            BLog.e("BytedCert", "doCertToken success, but occur some exception" + e.getMessage());
            e.printStackTrace();
            this.callback.onRequestFinish(new BDResponse(ErrorCodes.ErrorCode.PARSE_ERROR));
         }
      } else {
         BLog.e("BytedCert", "doCertToken fail errorCode: " + response.errorCode + ",errorMsg: " + response.errorMsg + ",jsonStr:" + this.jsonStr);
         this.callback.onRequestFinish(response);
      }

   }
}
