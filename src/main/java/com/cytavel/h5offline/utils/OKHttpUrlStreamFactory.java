/*
 * Opens a resource by issuing a blocking GET through the HBOffline HTTP client with the WebView's
 * default User-Agent. It then tells OfflineEventManager whether the response came from the HTTP
 * cache.
 */
package com.cytavel.h5offline.utils;

import android.net.Uri;
import android.webkit.WebSettings;

import com.cytavel.h5offline.ContextHolder;
import com.cytavel.h5offline.HBOffline;
import com.cytavel.h5offline.core.event.OfflineEventManager;
import com.cytavel.publicbundle.logger.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于URL调用OKHTTPCLIENT构造的流处理工厂
 */
public class OKHttpUrlStreamFactory implements StreamFactory {
    private final Uri uri;

    public OKHttpUrlStreamFactory(Uri uri) {
        this.uri = uri;
    }

    @Override
    public InputStream open() throws IOException {
        String UA = WebSettings.getDefaultUserAgent(ContextHolder.getContext());
        Request webReq = new Request.Builder().get()
                .url(uri.toString())
                .addHeader("User-Agent", UA)
                .build();
        Call call = HBOffline.getHttpClient().newCall(webReq);
        // execute blocks the calling thread until the response arrives, so open must not run on
        // the main thread.
        Response webRes = call.execute();
        // A non-2xx status throws rather than returning an error body as the resource.
        if (!webRes.isSuccessful()) {
            throw new IOException("failed to read resource: " + uri);
        }
        // 远端响应缓存状态，用于上报
        if (webRes.cacheResponse() != null) {
            // Reached when OkHttp served the response from its cache, including after a
            // conditional request that the server validated.
            Logger.debugTagged("H5Offline", "onHitReactCache, url=" + uri);
            OfflineEventManager.getInstance().notifyCacheHit(uri);
        } else {
            Logger.debugTagged("H5Offline", "onNotHitReactCache, url=" + uri);
            OfflineEventManager.getInstance().notifyCacheMiss(uri);
        }
        // 返回BufferedInputStream
        return new BufferedInputStream(webRes.body().byteStream());
    }
}
