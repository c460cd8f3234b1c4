package com.talrelia.cknetworking.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp clients of the networking layer. All of them share one connection pool and
 * dispatcher (the base client's), so the app keeps a single set of sockets and threads; each
 * gets the layer's timeouts unless a caller asks for its own.
 */
public class OkHttpFactory {

    /** Connect, read and write timeout of the default client, in seconds. */
    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient createClient() {
        return BASE_CLIENT;
    }

    /**
     * A client whose connect, read and write timeouts are {@code timeoutSeconds}.
     */
    public static OkHttpClient createClient(int timeoutSeconds) {
        return BASE_CLIENT.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A client with the settings and interceptors of {@code okHttpClient}; without one, the
     * default client.
     */
    public static OkHttpClient createNewClient(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            return createClient();
        }
        return okHttpClient.newBuilder().build();
    }
}
