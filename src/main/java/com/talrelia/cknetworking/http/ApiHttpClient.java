/*
 * Wraps an OkHttpClient for JSON POSTs, either blocking with the body returned as a string or
 * asynchronous with a callback. buildHttpClientWithCrypto swaps in a copy of the client with an
 * encrypting interceptor, so it must run before requests that should be encrypted.
 */
package com.talrelia.cknetworking.http;

import android.content.Context;

import com.talrelia.cknetworking.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 使用OKHTTP再次封装的请求客户端
 */
public class ApiHttpClient {
    private final String TAG = "ApiHttpClient";

    private OkHttpClient httpClient;

    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public ApiHttpClient() {
        httpClient = OkHttpFactory.createClient();
    }

    public ApiHttpClient(OkHttpClient okHttpClient) {
        httpClient = OkHttpFactory.createNewClient(okHttpClient);
    }

    /**
     * newBuilder shares the existing client's settings, and the rebuilt client replaces the field,
     * so requests sent afterwards pass through the interceptor.
     */
    public void buildHttpClientWithCrypto(Context context,boolean isDynamicCrypto,String secretUrl){
        if(httpClient == null){
            return;
        }
        CryptoInterceptor cryptoInterceptor = new CryptoInterceptor(context,isDynamicCrypto,secretUrl);
        httpClient = httpClient.newBuilder().addInterceptor(cryptoInterceptor).build();
    }

    /**
     * Blocks the calling thread. It returns the body text only for a 2xx response, and null for
     * any other status or any exception.
     */
    public String post(String httpUrl, String json) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().url(httpUrl).post(body).build();

        Response response = null;
        try {
            response = httpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                return response.body().string();
            }
        } catch (Exception e) {
            Logger.d(TAG,"error in api http client!",e);
        }finally {
            // Closing the body frees the connection on every path, including after string() has
            // already read it.
            if(null != response){
                response.body().close();
            }
        }
        return null;
    }

    /**
     * A null headerMap sends no extra headers. header() replaces any earlier value for the same
     * name, so duplicate keys keep the last one. The callback runs on an OkHttp worker thread.
     */
    public void post(String httpUrl, String json, Map<String,String> headerMap, Callback callback) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request.Builder builder = new Request.Builder();
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // Stores the raw JSON as a String tag, so interceptors and callbacks can read the
        // unencrypted body from the request.
        Request request = builder.url(httpUrl).post(body).tag(String.class,json).build();
        httpClient.newCall(request).enqueue(callback);
    }

    public void post(String httpUrl, String json, Callback callback) {
        post(httpUrl, json, new HashMap<String,String>(), callback);
    }


}
