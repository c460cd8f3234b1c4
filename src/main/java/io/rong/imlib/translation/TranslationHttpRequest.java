/*
 * Sends translation requests as form-encoded HTTP POSTs on a small background pool and reports
 * each outcome through a TranslationRequestCallBack. translate submits a task that calls
 * createConnection, which builds the URL from the request bean, applies the headers from
 * createHeader and writes the encoded body; the task then reads the response and turns it into
 * onSuccess or onFiled. The pool and the nonce generator are shared by every call on one instance,
 * and callbacks run on a pool thread rather than the caller's thread.
 */
package io.rong.imlib.translation;

import android.content.Context;
import android.net.Uri;

import io.rong.common.rlog.RLog;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.common.ExecutorFactory;
import io.rong.imlib.common.NetUtils;
import io.rong.imlib.translation.model.TranslationRequestBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TranslationHttpRequest {
    private static final String TAG = "TranslationHttpRequest";
    /**
     * Three core threads, up to five in total, and a queue of three. Once five tasks are running
     * and three are waiting, a further submit hits the default abort handler, so translate throws
     * RejectedExecutionException on the caller's thread instead of calling back.
     */
    private final ThreadPoolExecutor threadPoolExecutor =
            new ThreadPoolExecutor(
                    3, 5, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(3),
                    ExecutorFactory.threadFactory("translationRequest"));
    private Random random;

    public TranslationHttpRequest() {
        // Lets even the three core threads end after 60 seconds idle, so an idle instance keeps no
        // threads alive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        random = new Random();
    }

    /**
     * Returns a connection whose body has already been written; getOutputStream opens the
     * connection. The result is null only when the failure happens before createURLConnection
     * assigns it. A later failure is logged, and the connection is still returned for translate to
     * use.
     */
    private HttpURLConnection createConnection(Context context, TranslationRequestBean translationRequestBean) {
        HttpURLConnection urlConnection = null;
        try {
            String urlStr =
                    NetUtils.formatServerAddress(
                            translationRequestBean.getServerAddress(),
                            translationRequestBean.getTranslatePath());
            urlConnection = NetUtils.createURLConnection(urlStr);
            // Connect and read timeouts are in milliseconds, so each is 30 seconds.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            // Output must be enabled before getOutputStream can be used to send the form body.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            Map<String, String> headers = createHeader(translationRequestBean);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Uri.Builder is used only for its percent-encoding of the query. For text hi, target
            // en and no source language, the body is content=hi&target=en.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("content", translationRequestBean.getSrcText());
            builder.appendQueryParameter("target", translationRequestBean.getTargetLanguage());
            if (translationRequestBean.getSrcLanguage() != null) {
                builder.appendQueryParameter("source", translationRequestBean.getSrcLanguage());
            }
            String query = builder.build().getEncodedQuery();

            OutputStream os = urlConnection.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(os);
            // After percent-encoding the query is plain ASCII, so the default charset of getBytes
            // leaves it unchanged.
            dataOutputStream.write(query.getBytes());
            dataOutputStream.flush();
            dataOutputStream.close();
            os.close();
        } catch (Exception e) {
            RLog.e(TAG, "Exception when createConnection.");
            e.printStackTrace();
        }
        return urlConnection;
    }

    /**
     * Each call draws a fresh nonce in 0 to 9999 and a millisecond timestamp. The bean's JWT token
     * is sent as the Authorization value unchanged.
     */
    private Map<String, String> createHeader(TranslationRequestBean translationRequestBean) {
        Map<String, String> headers = new HashMap<>(4);
        String nonce = Integer.toString(random.nextInt(10000));
        String timestamp = Long.toString(System.currentTimeMillis());

        headers.put("App-Key", translationRequestBean.getAppKey());
        headers.put("Nonce", nonce);
        headers.put("Timestamp", timestamp);
        headers.put("Authorization", translationRequestBean.getJwtToken());
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    /**
     * Returns at once; the task runs on the pool.
     */
    public void translate(
            Context context,
            TranslationRequestBean translationRequestBean,
            TranslationRequestCallBack callBack) {
        threadPoolExecutor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection connection = createConnection(context, translationRequestBean);
                        if (connection == null) {
                            RLog.i(TAG, "HttpURLConnection is null");
                            callBack.onFiled(-1, "HttpURLConnection is null");
                            return;
                        }
                        try {
                            connection.connect();
                            int responseCode = connection.getResponseCode();
                            RLog.d(TAG, "translate responseCode: " + responseCode);
                            // On HTTP 200 the whole body is read and parsed as JSON. Success needs
                            // its code field to equal the translation success code, and a missing
                            // code is read as 0.
                            if (responseCode == 200) { // 200 success
                                InputStream is = connection.getInputStream();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                byte[] buff = new byte[1024];
                                int i = 0;
                                while ((i = is.read(buff)) != -1) {
                                    bos.write(buff, 0, i);
                                }
                                String json = new String(bos.toByteArray());
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.optInt("code", 0)
                                        == IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_SUCCESS.code) {
                                    // optString returns a nested JSON value as its text form, so
                                    // onSuccess always receives a string.
                                    if (jsonObject.has("data")) {
                                        // respond with data
                                        callBack.onSuccess(jsonObject.optString("data"));
                                    } else {
                                        // respond without data
                                        callBack.onFiled(
                                                IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_INVALID_DATA.code,
                                                "respond parameters error ,respond:" + bos);
                                    }
                                } else {
                                    callBack.onFiled(
                                            jsonObject.optInt("code", 0),
                                            "respond parameters error ,respond:" + bos);
                                }
                                // The return keeps a 200 response out of the error-stream branch
                                // below; the finally block still disconnects.
                                bos.close();
                                return;
                            }
                            // non-200 response: read the error body
                            try {
                                // getErrorStream can return null when there is no error body. The
                                // read then throws, and the inner catch reports the HTTP status
                                // with "request failed".
                                InputStream is = connection.getErrorStream();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                byte[] buff = new byte[1024];
                                int i = 0;
                                while ((i = is.read(buff)) != -1) {
                                    bos.write(buff, 0, i);
                                }
                                String errorRespond = new String(bos.toByteArray());
                                RLog.d(TAG, "respond: " + errorRespond);
                                JSONObject jsonObject = new JSONObject(errorRespond);
                                // A server code in the error body wins over the HTTP status, and a
                                // missing errorMessage becomes an empty string.
                                if (jsonObject.has("code")) {
                                    callBack.onFiled(jsonObject.optInt("code"), jsonObject.optString("errorMessage", ""));
                                } else {
                                    callBack.onFiled(responseCode, "request failed");
                                }
                            } catch (Exception e) {
                                RLog.e(TAG, "translate exception:" + e.getMessage());
                                callBack.onFiled(responseCode, "request failed");
                            }

                        } catch (Exception e) {
                            // Covers connect, reading the status, and reading or parsing the 200
                            // body. Any of these failures is reported as -1 with the exception
                            // message, which may be null.
                            RLog.e(TAG, "translate exception:" + e.getMessage());
                            callBack.onFiled(-1, e.getMessage());
                        } finally {
                            connection.disconnect();
                        }
                    }
                });
    }

    /**
     * errorCode is -1 for local failures, a server code when the JSON has one, or else the HTTP
     * status.
     */
    interface TranslationRequestCallBack {
        void onFiled(int errorCode, String errorMsg);

        void onSuccess(String result);
    }
}
