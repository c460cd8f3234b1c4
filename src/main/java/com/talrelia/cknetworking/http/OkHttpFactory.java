package com.talrelia.cknetworking.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Hands out the OkHttp clients of the networking SDK. All of them share one base client's connection
 * pool and dispatcher; a timeout is given in seconds.
 */
public class OkHttpFactory {

    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private static volatile OkHttpClient baseClient;

    public static OkHttpClient createClient() {
        if (baseClient == null) {
            synchronized (OkHttpFactory.class) {
                if (baseClient == null) {
                    baseClient = withTimeout(new OkHttpClient.Builder(), DEFAULT_TIMEOUT_SECONDS).build();
                }
            }
        }
        return baseClient;
    }

    public static OkHttpClient createClient(int timeoutSeconds) {
        return withTimeout(createClient().newBuilder(), timeoutSeconds).build();
    }

    /**
     * A copy of the given client, so that interceptors added to it later don't reach the caller's client.
     */
    public static OkHttpClient createNewClient(OkHttpClient okHttpClient) {
        return okHttpClient.newBuilder().build();
    }

    private static OkHttpClient.Builder withTimeout(OkHttpClient.Builder builder, int timeoutSeconds) {
        return builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
    }
}
