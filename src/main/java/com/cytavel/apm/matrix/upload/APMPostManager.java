/*
 * Sends protobuf log payloads by HTTP POST to a metrics gateway whose URL is chosen from an
 * environment name. init stores the server URL and, when given a client, keeps a gzip-enabled copy
 * of it; otherwise getClient builds its own gzip client on the first upload. uploadHlog builds the
 * request and enqueues it asynchronously. The interceptor replaces each request body with a
 * gzip-compressed stream before sending, which matches the Content-Encoding header set on the
 * request. uploadHlog reads serverUrl, which only init sets, so init must run first.
 */
package com.cytavel.apm.matrix.upload;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class APMPostManager {

    static final String TAG = "APMPostManager";

    /**
     * Lazily builds a gzip-compressing client only when init left client null; a client passed to
     * init gets the interceptor added there.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient
                    .Builder()
                    .addInterceptor(new GzipRequestInterceptor())
                    .build();
        }
        return client;
    }


    private static final MediaType MEDIA_TYPE = MediaType.parse("application/protobuf");
    /**
     * Shared by all uploads: set by init, or created lazily by getClient when init left it null.
     */
    private static OkHttpClient client;
    private static String serverUrl;


    /**
     * diffTest overrides the environment, and an empty environment falls back to dev. For example
     * "qa" gives the qa-prefixed host, while "PRO" in any letter case gives the unprefixed host.
     */
    private static String getServerUrl(String environment, boolean diffTest) {
        if (diffTest) {
            return "https://apm-gateway.example/metrics";
        }
        if (TextUtils.isEmpty(environment)) {
            environment = "dev";
        }

        if (!"pro".equalsIgnoreCase(environment)) {
            return "https://" + environment + "-apm-gateway.example/metrics";
        } else {
            return "https://apm-gateway.example/metrics";
        }
    }

    public static void init(OkHttpClient client, String environment, boolean diffTest) {
        // newBuilder keeps the caller's client settings but adds the interceptor only to the new
        // client, so the caller's own client still sends bodies uncompressed.
        APMPostManager.client = client == null ? null
                : client.newBuilder().addInterceptor(new GzipRequestInterceptor()).build();
        serverUrl = getServerUrl(environment, diffTest);
    }

    public static void uploadHlog(byte[] bytes, Callback hlogUploadCallback) {
        // A null or empty payload sends nothing, and the callback is not invoked in that case.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        Request.Builder request = new Request
                .Builder()
                .url(serverUrl)
                .post(RequestBody.create(MEDIA_TYPE, bytes))
                .header("connection", "keep-alive")
                .header("Content-Type", "application/protobuf")
                .header("Content-Encoding", "gzip")
                .header("Is-Content-Encoded", "true")
                .header("Accept-Charset", "utf-8");
        // enqueue returns at once, and OkHttp invokes the callback later on its dispatcher thread,
        // not on the caller's thread.
        getClient().newCall(request.build()).enqueue(hlogUploadCallback);
    }

    static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests without a body, such as GET, pass through unchanged.
            if (originalRequest.body() == null) {
                return chain.proceed(originalRequest);
            }
            Request compressedRequest = originalRequest
                    .newBuilder()
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // -1 marks the length as unknown because the compressed size exists only after
                    // writing, so OkHttp sends the body without a fixed Content-Length.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink flushes the remaining compressed data and writes the
                    // gzip trailer; without it the server would receive a truncated stream.
                    gzipSink.close();
                }
            };
        }
    }
}
