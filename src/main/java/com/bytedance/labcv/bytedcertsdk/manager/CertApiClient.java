/*
 * Sends the certification service's HTTP calls through OkHttp and turns their answers into
 * BDResponse callbacks. certSrcVerify, doDataUpload and ocrIdCard each build a parameter map and
 * have Signer produce a signed URL and headers. They then hand the same payload to postJsonBody or
 * postFormBody, which enqueue the request asynchronously. certSrcVerify and doDataUpload read the
 * byted token from the shared cert info, and CertTokenCallback stores it there, so that token must
 * be set before either is called.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import android.util.Log;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes;
import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.sign.HttpRequest2;
import com.bytedance.labcv.bytedcertsdk.sign.Signer;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;
import com.bytedance.labcv.bytedcertsdk.utils.ParamsUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance is reached through CertApiClientHolder, and the private constructor
 * prevents any other instances.
 */
public final class CertApiClient {
    /**
     * Chooses the req_key that certSrcVerify sends: true asks for cert_pro_src_verify and false
     * for cert_pro_no_src_verify.
     */
    public boolean srcVerifyEnabled = false;

    public static final class CertApiClientHolder {
        private static CertApiClient instance = new CertApiClient();

        public static CertApiClient getInstance() {
            return instance;
        }

    }

    private CertApiClient() {
    }

    /**
     * Posts jsonBody as application/json to url, with every entry of headers plus a fixed
     * User-Agent. It returns at once; callback later gets either a NETWORK_ERROR response or a
     * BDResponse built from the HTTP response, on an OkHttp thread rather than the caller's
     * thread.
     */
    public final void postJsonBody(SDKCallBack.CommonRequestCallback callback, String url, Map<String, String> headers, String jsonBody) {
        OkHttpClient client;
        RequestBody requestBody;
        Request.Builder builder;
        client = new OkHttpClient();
        FormBody.Builder formBodyBuilder;
        formBodyBuilder = new FormBody.Builder();
        List normalParams;
        normalParams = new ArrayList();
        List fileParams;
        fileParams = new ArrayList();
        requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.getBytes());
        builder = (new Request.Builder()).url(url);
        Iterator keyIterator = headers.keySet().iterator();

        while (keyIterator.hasNext()) {
            String iterKey = (String) keyIterator.next();
            builder.addHeader(iterKey, (String) headers.get(iterKey));
        }

        // addHeader appends rather than replaces, so a caller-supplied User-Agent ends up
        // alongside this second value.
        Request request = builder.addHeader("User-Agent", "volc-sdk-android/v1.0.0").post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BLog.e("BytedCert", "doHttpPostByBody error: " + e.getMessage());
                BDResponse response = new BDResponse(ErrorCodes.ErrorCode.NETWORK_ERROR.first, e.getMessage());
                response.success = false;
                callback.onRequestFinish(response);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("BytedCert", "doHttpPostByBody success code: " + response.code());
                callback.onRequestFinish(new BDResponse(response));
            }
        });
    }

    /**
     * Follows the same flow as postJsonBody but sends an application/x-www-form-urlencoded body.
     * Pairs appear in the map's iteration order, e.g. {a=1, b=2} gives a=1&b=2, so callers must
     * URL-encode values themselves.
     */
    public final void postFormBody(SDKCallBack.CommonRequestCallback callback, String url, Map<String, String> headers, Map<String, String> formParams) {
        OkHttpClient client;
        FormBody.Builder formBodyBuilder;
        List normalParams;
        List fileParams;
        client = new OkHttpClient();
        formBodyBuilder = new FormBody.Builder();
        normalParams = new ArrayList();
        fileParams = new ArrayList();

        // values are joined as given, without further encoding
        String jsonBodyStr="";
        for(String key:formParams.keySet()){
            // The & prefix is added only after something has been written, so an empty map yields
            // an empty body and a single entry has no separator.
            if(!jsonBodyStr.isEmpty()) jsonBodyStr+="&";
            jsonBodyStr+=key;
            jsonBodyStr+="=";
            jsonBodyStr+=formParams.get(key);
        }


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), jsonBodyStr.getBytes());
        Request.Builder builder = (new Request.Builder()).url(url);

        Iterator keyIterator = headers.keySet().iterator();
        while (keyIterator.hasNext()) {
            String iterKey = (String) keyIterator.next();
            builder.addHeader(iterKey, (String) headers.get(iterKey));
        }

        Request request = builder.addHeader("User-Agent", "volc-sdk-android/v1.0.0").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("BytedCert", "doHttpPostByBody error: " + e.getMessage());
                BDResponse response = new BDResponse(ErrorCodes.ErrorCode.NETWORK_ERROR.first, e.getMessage());
                response.success = false;
                callback.onRequestFinish(response);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("BytedCert", "doHttpPostByBody success, code: " + response.code());
                callback.onRequestFinish(new BDResponse(response));
            }
        });
    }

    /**
     * Sends sdkData and the processed riskInfo for verification under the current byted token.
     * Every branch below answers through wrapped on the main thread. The caller gets success with
     * decrypted images when result is true, SRC_VERIFY_REQUIRED when result is false with
     * errorCode 10000, PARSE_ERROR on malformed JSON, and the raw response otherwise.
     */
    public final void certSrcVerify(String sdkData, final String riskInfo, final SDKCallBack.CommonRequestCallback callback) {
        final long startTimeMillis = System.currentTimeMillis();
        BLog.i("BytedCert", "doCertSrcVerify");

        // delivers the result on the main thread
        final SDKCallBack.CommonRequestCallback wrapped;
        wrapped = new SDKCallBack.CommonRequestCallback() {
            @Override
            public void onRequestFinish(final BDResponse response) {
                BytedFaceLiveManager.getInstance().executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        };

        Map params;
        params = new HashMap();
        params.put("byted_token", BytedFaceLiveManager.getInstance().getCertInfo().bytedToken);
        params.put("sdk_data", sdkData);
        // The flag is read once here, so changing it after this call does not affect the request
        // already being built.
        if (this.srcVerifyEnabled) {
            params.put("req_key", "cert_pro_src_verify");
        } else if (!this.srcVerifyEnabled) {
            params.put("req_key", "cert_pro_no_src_verify");
        }

        String riskInfoStr = null;
        riskInfoStr = ParamsUtils.generateEncryptRiskInfo(riskInfo);
        params.put("risk_info", riskInfoStr);
        // The map is serialized once, and the same jsonStr is both given to the signer and posted,
        // so the body sent is exactly the one that was signed.
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();

        HttpRequest2 httpRequest2 = Signer.InstanceHolder.getInstance().signJsonRequest("POST", "CertVerify", "2022-08-31", jsonStr);
        CertApiClientHolder.getInstance().postJsonBody(new SDKCallBack.CommonRequestCallback() {
            @Override
            public void onRequestFinish(BDResponse response) {
                BLog.i("BytedCert", "doCertSrcVerify finish success? " + response.success + ",logId: " + response.logId + ",cost: " + (System.currentTimeMillis() - startTimeMillis));
                // Without parsed JSON there is nothing to reshape, so the response goes to the
                // caller unchanged in the else branch.
                if (response.jsonData != null) {
                    try {
                        JSONObject json = response.jsonData;
                        JSONObject image_json;
                        // returned images arrive encrypted
                        if (!json.isNull("images")) {
                            image_json = json.getJSONObject("images");
                            String image_best_encrypt = image_json.optString("image_best", "");
                            String image_env_encrypt = image_json.optString("image_env", "");
                            String image_best = MessageEncryptionTool.native_AES_256_CBC_Decrypt(image_best_encrypt);
                            String image_env = MessageEncryptionTool.native_AES_256_CBC_Decrypt(image_env_encrypt);
                            image_json.put("image_best", image_best);
                            image_json.put("image_env", image_env);
                            json.put("images", image_json);
                            response.jsonData = json;
                        }

                        if (response.success && json != null) {
                            // getBoolean throws if result is missing or not a boolean, which sends
                            // the flow to the PARSE_ERROR branch.
                            boolean result = json.getBoolean("result");
                            if (result) {
                                wrapped.onRequestFinish(new BDResponse(result, response.jsonData));
                            } else if (response.errorCode == 10000) {
                                BDResponse srcVerifyResponse = new BDResponse(ErrorCodes.ErrorCode.SRC_VERIFY_REQUIRED);
                                srcVerifyResponse.jsonData = response.jsonData;
                                wrapped.onRequestFinish(srcVerifyResponse);
                            } else {
                                BLog.e("BytedCert", "doCertSrcVerify fail logId:" + response.logId + "errorCode:" + response.errorCode + "errorMsg:" + response.errorMsg);
                                wrapped.onRequestFinish(response);
                            }
                        } else {
                            // This branch is reached when the request failed but still returned
                            // JSON; any images were already decrypted above before forwarding.
                            BLog.e("BytedCert", "doCertSrcVerify fail logId:" + response.logId + "errorCode:" + response.errorCode + "errorMsg:" + response.errorMsg);
                            wrapped.onRequestFinish(response);
                        }

                    } catch (JSONException e) {
                        BLog.e("BytedCert", "doCertSrcVerify occur JSONException " + e.getMessage());
                        // The PARSE_ERROR response carries no JSON, so any images decrypted above
                        // are dropped.
                        wrapped.onRequestFinish(new BDResponse(ErrorCodes.ErrorCode.PARSE_ERROR));
                    }
                } else {
                    BLog.e("BytedCert", "doCertSrcVerify finish ,fail response.jsonData == null");
                    wrapped.onRequestFinish(response);
                }
            }
        }, httpRequest2.getUrl(),  httpRequest2.headers, jsonStr);
    }

    /**
     * Tells the server where the liveness video was uploaded (bucket and object key) for the
     * current token; the answer reaches callback through DataUploadCallback.
     */
    public final void doDataUpload(String bucket, String objectKey, final SDKCallBack.CommonRequestCallback callback) {
        Map params = new HashMap();
        params.put("byted_token", BytedFaceLiveManager.getInstance().getCertInfo().bytedToken);
        params.put("req_key", "cert_data_upload");
        params.put("bucket", bucket);
        params.put("object_key", objectKey);
        String jsonStr = new JSONObject(params).toString();
        HttpRequest2 httpRequest2 = Signer.InstanceHolder.getInstance().signJsonRequest("POST", "CertDataUpload", "2022-08-31", jsonStr);
        // Unlike certSrcVerify, this adds no main-thread switch, so DataUploadCallback forwards
        // the response on OkHttp's thread.
        postJsonBody(new DataUploadCallback(this, callback), httpRequest2.getUrl(), httpRequest2.headers, jsonStr);
    }

    /**
     * Sends one side of an ID card image for OCR as a signed form request. A null image is
     * rejected at once with code 100, before any network call. Otherwise callback fires later on
     * OkHttp's thread with 0 and two fields, with -2 when both fields are empty, with PARSE_ERROR
     * for malformed or wrong-side JSON, or with the server's code and message.
     */
    public final void ocrIdCard(final boolean isFront, final String imageBase64, final SDKCallBack.OcrCallback callback) {
        final long startTimeMillis = System.currentTimeMillis();
        BLog.i("BytedCert", "doOCR");
        if (imageBase64 == null) {
            callback.onOcrFinish(100, "图片输入错误", "", "");
            return;
        }

        Map params = new HashMap();
        try {
            // The image is encrypted natively and then URL-encoded, because postFormBody writes
            // values into the body without encoding them.
            String imageData = MessageEncryptionTool.native_AES_256_CBC_Encrypt(imageBase64);
            params.put("image_base64", URLEncoder.encode(imageData, "UTF-8"));
            params.put("encryption_mode", "0");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The signer takes the map itself, and that same map is then posted, which keeps the
        // signed parameters and the body in step.
        HttpRequest2 httpRequest2 = Signer.InstanceHolder.getInstance().signFormRequest("POST", "IDCard", "2020-08-26", params);

        CertApiClientHolder.getInstance().postFormBody(new SDKCallBack.CommonRequestCallback() {
            @Override
            public void onRequestFinish(BDResponse response) {
                BLog.i("BytedCert", "doOCR finish success? " + response.success + "cost: " + (System.currentTimeMillis() - startTimeMillis));
                String name;
                String id_number;
                String issue_authority;
                String valid_period;
                if (response.success) {
                    try {
                        JSONObject json = response.jsonData;
                        JSONObject faceFrontJson;
                        // If the requested side's object is null or absent, a parse error is
                        // reported.
                        if (isFront && !json.isNull("card_front")) {
                            faceFrontJson = json.getJSONObject("card_front");
                            name = faceFrontJson.optString("name", "");
                            id_number = faceFrontJson.optString("id_number", "");
                            // If both fields are empty, the front object was present but yielded
                            // nothing, and -2 is reported; one non-empty field is enough to count
                            // as success.
                            if (name.isEmpty() && id_number.isEmpty()) {
                                BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", -2, "不是身份证正面"));
                                callback.onOcrFinish(-2, "不是身份证正面", id_number, name);
                            } else {
                                // Front fields arrive encrypted and are decrypted before delivery,
                                // and the callback receives id_number before name.
                                name = MessageEncryptionTool.native_AES_256_CBC_Decrypt(name);
                                id_number = MessageEncryptionTool.native_AES_256_CBC_Decrypt(id_number);
                                callback.onOcrFinish(0, "", id_number, name);
                            }
                        } else if (!isFront && !json.isNull("card_back")) {
                            faceFrontJson = json.getJSONObject("card_back");
                            // Back-side fields are delivered as the server returned them, with
                            // issue_authority first and valid_period second.
                            issue_authority = faceFrontJson.optString("issue_authority", "");
                            valid_period = faceFrontJson.optString("valid_period", "");
                            if (issue_authority.isEmpty() && valid_period.isEmpty()) {
                                BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", -2, "不是身份证背面"));
                                callback.onOcrFinish(-2, "不是身份证背面", issue_authority, valid_period);
                            } else {
                                callback.onOcrFinish(0, "", issue_authority, valid_period);
                            }
                        } else {
                            // Covers a requested side whose object is missing or null, e.g.
                            // isFront is true but only card_back came back.
                            callback.onOcrFinish(ErrorCodes.ErrorCode.PARSE_ERROR.first, ErrorCodes.ErrorCode.PARSE_ERROR.second, "", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", ErrorCodes.ErrorCode.PARSE_ERROR.first, ErrorCodes.ErrorCode.PARSE_ERROR.second));
                        callback.onOcrFinish(ErrorCodes.ErrorCode.PARSE_ERROR.first, ErrorCodes.ErrorCode.PARSE_ERROR.second, "", "");
                    }
                } else {
                    BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", response.errorCode, response.errorMsg));
                    // Network and server failures pass their own code and message straight to the
                    // caller, with empty fields.
                    callback.onOcrFinish(response.errorCode, response.errorMsg, "", "");
                }

            }
        }, httpRequest2.getUrl(),  httpRequest2.headers, params);
    }

}
