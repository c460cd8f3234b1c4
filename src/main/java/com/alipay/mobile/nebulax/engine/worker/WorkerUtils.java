/*
 * Static helpers used by the worker controllers: one builds an empty JSON response, one loads
 * worker scripts through the engine node's ResourcesLoadPoint extension, and two recognise the
 * kylinBridge origin by scheme and host.
 */
package com.alipay.mobile.nebulax.engine.worker;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class WorkerUtils {

    private static final String TAG = "WorkerUtils";

    /**
     * Builds a zero-length UTF-8 "application/json" body; null is returned only if the encoding is
     * rejected.
     */
    public static WebResourceResponse buildEmptyResponse() {
        //返回空response
        try {
            return new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream("".getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {

            NXLogger.e("build empty webResourceResponse exception", e);

        }
        return null;
    }

    /**
     * 加载worker资源
     */
    public static WebResourceResponse loadWorkerResource(EngineProxy engineProxy, String url) {
        // Empty URLs and URLs starting with "blob" are not loaded here and return null.
        if (TextUtils.isEmpty(url) || url.startsWith("blob")) {
            NXLogger.d(TAG, "work load url is empty or start with blob");
            return null;
        }

        NXLogger.d(TAG, "work load url begin:" + url);

        if(engineProxy == null){
            NXLogger.d(TAG, "engine proxy is null ,exit ");
            return null;
        }


        // Ties the load to the engine's node, marks it as third-party web content and allows async
        // fallback.
        ResourcesLoadContext.Builder builder = ResourcesLoadContext.newBuilder().uri(Uri.parse(url))
                .sourceNode(engineProxy.getNode())
                .originUrl(url)
                .canAsyncFallback(true)
                .webType(ResourcesLoadContext.WEBTYPE_THIRD_PARTY);

        ResourcesLoadPoint point = ExtensionPoint.as(ResourcesLoadPoint.class).node(engineProxy.getNode()).create();

        ResourcesLoadResponse response = point.load(builder.build());

        if (response != null && response.webResourceResponse != null){
            NXLogger.d(TAG, "work load url form pkg:" + url);
        } else {
            NXLogger.d(TAG, "work load url form online:" + url);
        }

        // A null load response and a response with no WebResourceResponse both give null; the
        // "online" log only records that no package response was found.
        return (response != null ? response.webResourceResponse : null);

    }

    public static String getUriOrigin(Uri uri) {
        if (uri == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost();

    }

    /**
     * The comparison ignores case, and a null URI never matches.
     */
    public static boolean isKylinBridgeUri(Uri uri) {
        return "https://alipay.kylinBridge".equalsIgnoreCase(getUriOrigin(uri));


    }
}
