/*
 * Uploads a local file to an S3-compatible object store using short-lived credentials that arrive
 * as an encrypted JSON string, then reports the stored object to the backend. upload creates a
 * fresh instance and calls parseTosInfo, which decrypts the string and fills the two credential
 * fields. uploadFile then picks one credential set and puts the file. After a successful put it
 * calls doDataUpload and passes that response to the caller's callback. parseTosInfo must succeed
 * before uploadFile runs, because uploadFile reads only the fields that parse set, and a parse or
 * put failure reports TOS_UPLOAD_FAILED.
 */
package com.bytedance.labcv.bytedcertsdk.tos;

import android.os.Looper;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes.ErrorCode;
import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.manager.CertApiClient;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploader. Each upload call parses credentials into its own uploader instance, and
 * uploadFile reads the credentials parsed for that call.
 */
public final class TosUploader {
    /**
     * Optional business credentials, set only when the payload's has_biz_tos flag is true.
     */
    private BytedCertTosInfo bizTosInfo;
    /**
     * Service credentials, read from every payload; parsing fails if service_tos_info or any of
     * its keys is missing.
     */
    private BytedCertTosInfo serviceTosInfo;

    /**
     * Receives the outcome: the backend response after a stored object, or a TOS_UPLOAD_FAILED
     * response.
     */
    public interface UploadCallback {
        void onUploadFinish(BDResponse result);
    }

    private TosUploader() {
        bizTosInfo = null;
        serviceTosInfo = null;
    }

    static final class SingletonHolder {
        private static TosUploader INSTANCE = new TosUploader();
    }

    /**
     * On the main looper thread the network work moves to a new background thread; on any other
     * thread it runs inline and blocks the caller. The callback is not posted back to the main
     * thread by this method.
     */
    public static void upload(final String filePath, final String fileName, final String tosSTSInfo, final UploadCallback callback) {
        final TosUploader uploader = new TosUploader();
        if (uploader.parseTosInfo(tosSTSInfo)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploader.uploadFile(filePath, fileName, callback);
                    }
                }).start();
            } else {
                uploader.uploadFile(filePath, fileName, callback);
            }
        } else {
            // A parse failure is reported synchronously on the caller's thread before upload
            // returns.
            callback.onUploadFinish(new BDResponse(ErrorCode.TOS_UPLOAD_FAILED));
        }
    }

    private boolean parseTosInfo(String tosStsStr) {
        // Resets both fields so that only values from this payload are read later.
        bizTosInfo = null;
        serviceTosInfo = null;

        // The payload arrives AES-256-CBC encrypted and is decrypted natively into JSON text
        // before parsing.
        tosStsStr = MessageEncryptionTool.native_AES_256_CBC_Decrypt(tosStsStr);
        try {
            JSONObject tosStsJson = new JSONObject(tosStsStr);
            // getBoolean throws if the key is absent or not a boolean, which lands in the catch
            // and returns false.
            boolean hasBizTos = tosStsJson.getBoolean("has_biz_tos");
            Log.i("BytedCert", "has_biz_tos:" + hasBizTos);
            if (hasBizTos) {
                JSONObject bizTosJson = tosStsJson.getJSONObject("biz_tos_info");
                bizTosInfo = BytedCertTosInfo.createTosInfo(
                        bizTosJson.getString("sts_ak"),
                        bizTosJson.getString("sts_sk"),
                        bizTosJson.getString("sts_token"),
                        bizTosJson.getString("bucket"),
                        bizTosJson.getString("endpoint"),
                        bizTosJson.getString("region"));
            }
            // Service info is read even when business info exists, so a payload without
            // service_tos_info fails the whole parse.
            JSONObject serviceTosJson = tosStsJson.getJSONObject("service_tos_info");
            String endpoint = serviceTosJson.getString("endpoint");
            // Map the plain TOS endpoint to its S3-compatible host
            if (endpoint.equals("tos-cn-beijing.volces.com")) {
                endpoint = "tos-s3-cn-beijing.volces.com";
            }
            serviceTosInfo = BytedCertTosInfo.createTosInfo(
                    serviceTosJson.getString("sts_ak"),
                    serviceTosJson.getString("sts_sk"),
                    serviceTosJson.getString("sts_token"),
                    serviceTosJson.getString("bucket"),
                    endpoint,
                    serviceTosJson.getString("region"));
        } catch (Exception e) {
            // Any exception, JSON or otherwise, becomes a false return, and upload then reports
            // TOS_UPLOAD_FAILED.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    void uploadFile(String filePath, String fileName, final UploadCallback callback) {
        // The business bucket takes precedence over the service bucket
        BytedCertTosInfo tosInfo = bizTosInfo != null ? bizTosInfo : serviceTosInfo;
        Log.d("BytedCert", "uploadFileTask info: " + tosInfo.bucket);
        if (tosInfo != null) {
            // Connection timeout of 1 s and socket timeout of 5 s, both given in milliseconds.
            ClientConfiguration clientConfiguration = new ClientConfiguration()
                    .withConnectionTimeout(1000)
                    .withSocketTimeout(5 * 1000);
            // Object key example: account id "a1" and fileName "face.jpg" give
            // bytedcert/a1/face.jpg.
            String filePathName = String.format("bytedcert/%s/%s", BytedFaceLiveManager.getInstance().getCertInfo().accountId, fileName);
            boolean getObjectResult = false;

            BasicSessionCredentials credentials = new BasicSessionCredentials(tosInfo.accessKey, tosInfo.secretKey, tosInfo.stsToken);
            try {
                // The region here only satisfies the client constructor; the endpoint set on the
                // next line overrides the host that requests go to.
                AmazonS3Client s3Client = new AmazonS3Client(credentials, Region.getRegion(Regions.US_WEST_1), clientConfiguration);
                s3Client.setEndpoint(tosInfo.endpoint);
                s3Client.putObject(tosInfo.bucket, filePathName, new File(filePath));
                Log.i("BytedCert", "putObjectResult finish");
                // Set only after putObject returns without throwing, so a failed put skips the
                // backend call.
                getObjectResult = true;
            } catch (Exception e) {
                Log.e("BytedCert", "putObjectResult occur tosException:" + e.getMessage());
                e.printStackTrace();
            }
            if (getObjectResult) {
                // The backend is told the bucket and key of the stored object, and its response,
                // whether success or error, goes to the caller unchanged.
                CertApiClient.CertApiClientHolder.getInstance().doDataUpload(tosInfo.bucket, filePathName, new SDKCallBack.CommonRequestCallback() {
                    @Override
                    public void onRequestFinish(BDResponse response) {
                        callback.onUploadFinish(response);
                    }
                });
                // Returning here keeps the failure callback below from also firing.
                return;
            }
        }
        // Reached when the put threw, so the caller gets exactly one failure result.
        callback.onUploadFinish(new BDResponse(ErrorCode.TOS_UPLOAD_FAILED));

    }

}
