/*
 * Groups the callback interfaces the SDK uses to hand results back: generic and face-live
 * responses as BDResponse, OCR tokens, token results, video upload status, and plain string or
 * coded JSON results. Permission handling runs in two steps: the host implements
 * RequestPermissionsCallback to ask for the permissions, then calls allow or deny on the result
 * callback it was handed.
 */
package com.bytedance.labcv.bytedcertsdk.callback;

import android.app.Activity;

import com.bytedance.labcv.bytedcertsdk.net.BDResponse;

import org.json.JSONObject;

public interface SDKCallBack {
    interface CommonRequestCallback {
        void onRequestFinish(BDResponse response);
    }

    interface FaceLiveCallback {
        void onFaceLiveFinish(BDResponse response);
    }

    interface OcrCallback {
        void onOcrFinish(int requestType, String bytedTokenBase64, String watermarkTokenBase64, String backTokenBase64);
    }

    interface BytedTokenCallback {
        void onBytedTokenFinish(int responseCode, String step, String msg, String bytedToken);
    }

    interface UploadVideoCallback {
        void onUploadFinsh(String fileKey, int uploadStatus, String uploadVid, String msg);
    }

    interface StringResultCallback {
        void onResultFinish(String result);
    }

    interface ResultCallback {
        void onResultFinish(int responseCode, String msg, JSONObject data);
    }

    interface RequestPermissionsCallback {
        void requestPermissions(Activity activity, String[] permissions, RequestPermissionsResultCallback callback);
    }

    interface RequestPermissionsResultCallback {
        void allow();

        void deny();
    }


}
