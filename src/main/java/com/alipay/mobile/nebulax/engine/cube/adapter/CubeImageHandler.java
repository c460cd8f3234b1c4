/*
 * Serves Cube image requests by resolving the URL and checking the loader's bitmap cache. On a
 * cache miss it loads on a background executor, first from the app package and otherwise from the
 * network image loader. loadImage registers a task id in pendingTasks before any result is
 * delivered; notifyLoaded and notifyFailed call the listener only if they can still remove that
 * id, so a task that cancel has removed gets no callback. The map's value starts as an empty
 * string and is replaced by the loader's network task id so that cancel can forward it. Package
 * hits are decoded and downsampled here, then saved to the cache under the same key and size used
 * for lookup.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.engine.common.proxy.EngineProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.cube.util.CubeUrlNodes;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.antfin.cube.platform.handler.ICKImageHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CubeImageHandler implements ICKImageHandler {

    private static String TAG = "NebulaXEngine.ImageLoaderHandlerAdapter";

    private NXImageLoader imageLoader;

    /**
     * Placed between appId, appVersion and URL in cache keys built for package-relative images.
     */
    private static final String CACHE_KEY_SEPARATOR = "_";

    /**
     * This map is a plain HashMap, so concurrent loadImage calls synchronise on it before access.
     */
    private Map<String, String> resolvedUrls = new HashMap<>();

    /**
     * Maps each task id to a network task id. The value is an empty string while the task is in
     * the cache or package stage, and the loader's id once a network load has started. An entry's
     * presence is what marks a task as still wanting a callback.
     */
    private Map<String, String> pendingTasks = new ConcurrentHashMap<>();

    /**
     * Starts at 1 and is incremented before use, so the first id issued is nebula_2. Ids are
     * unique within one handler instance.
     */
    private AtomicLong taskIdCounter = new AtomicLong(1);

    /**
     * The loader is looked up once here. If the proxy is not registered at construction, every
     * loadImage call returns an empty string without loading.
     */
    public CubeImageHandler() {
        imageLoader = NXProxy.get(NXImageLoader.class);
    }

    /**
     * Returns the task id of an asynchronous load. It returns an empty string when no loader is
     * available, or when the bitmap came from the cache, in which case the listener has already
     * been called on this thread.
     */
    @Override
    public String loadImage(final String url, final int width, final int height, final Map<String, Object> params, final LoadImageListener listener) {
        long startTime = SystemClock.elapsedRealtime();
        NXLogger.d(TAG , "cube loadImage url "+url+" width: "+width+" height: "+height );
        if (imageLoader == null) {
            NXLogger.e(TAG, "NXImageLoaderProxy is null ,loadImage faild url=" + url);
            return "";
        }
        String appInstanceId = null;
        String pageInstanceId = null;
        // Instance ids come only from params. Without them, the engine proxy lookup below receives
        // a null app instance id.
        if (params != null) {
            appInstanceId = (String) params.get("PARAM_KEY_APP_INSTANCE");
            pageInstanceId = (String) params.get("PARAM_KEY_PAGE_INSTANCE");
        }
        String resolvedUrl = null;
        // Memoises resolveUrl per raw URL. A null result is stored but treated as absent, so that
        // URL is resolved again on the next call.
        synchronized (resolvedUrls) {
            if (resolvedUrls.get(url) == null) {
                resolvedUrl = CubeUrlNodes.resolveUrl(url);
                resolvedUrls.put(url, resolvedUrl);
            } else {
                resolvedUrl = resolvedUrls.get(url);
            }
        }

        String cacheKey = null;
        String targetUrl = resolvedUrl;
        NXView page = null;
        EngineProxy cubeEngineProxy = EngineProxyRegistry.getInstance().getProxy(CubeEngine.class, appInstanceId);
        // Without an engine proxy, cacheKey and page stay null and targetUrl stays the resolved
        // URL, so the package step is skipped and the load goes to the network.
        if (cubeEngineProxy != null) {
            Bundle startParams = cubeEngineProxy.getStartParams();
            String appVersion = H5Utils.getString(startParams, "appVersion");
            String appId = cubeEngineProxy.getAppId();
            // A non-http URL is taken as relative to the app's onlineHost, and its cache key
            // carries appId and appVersion so the same relative path in another app or version
            // gets its own entry. Absolute http(s) URLs are keyed by themselves.
            if (!isHttpUrl(resolvedUrl)) {
                targetUrl = joinUrl(BundleUtils.getString(startParams, "onlineHost"), resolvedUrl);
                cacheKey = buildCacheKey(appId, appVersion, targetUrl);
            } else {
                cacheKey = resolvedUrl;
            }
            page = cubeEngineProxy.getByViewId(pageInstanceId);
        }
        NXLogger.d(TAG, "cube loadImage targetUrl " + targetUrl);
        Bitmap bitmap = imageLoader.getCacheBitmap(cacheKey, width, height);
        // The id is registered before a cached result is delivered, because notifyLoaded calls the
        // listener only if it can remove this entry.
        String taskId = "nebula_" + taskIdCounter.addAndGet(1);
        pendingTasks.put(taskId, "");
        // On a cache hit the listener runs synchronously here, and the empty return tells the
        // caller there is nothing to cancel.
        if (bitmap != null) {
            notifyLoaded(taskId, bitmap, listener);
            NXLogger.d(TAG, "cubeloadimage loadImage loadFromCache url " + url + " cost: " + (SystemClock.elapsedRealtime() - startTime));
            return "";
        }
        // 缓存不存在：1、资源在小程序包内->解码成bitmap->缓存bitmap  2、不在包内->从网络加载
        final String finalTargetUrl = targetUrl;
        final String finalCacheKey = cacheKey;
        final NXView fPage = page;
        loadImageAsync(taskId, finalTargetUrl, finalCacheKey, width, height, fPage, params, listener);
        NXLogger.d(TAG, "cubeloadimage loadImage async load cost: url " + url + " cost:" + (SystemClock.elapsedRealtime() - startTime));
        return taskId;
    }


    @Override
    public void cancel(String taskId) {
        // Removing the entry suppresses any later callback and makes the background task skip its
        // network step. Only a non-empty value, meaning a network load was started, is forwarded
        // to the loader's cancel.
        NXLogger.d(TAG, "cube cancel loadImage taskId=" + taskId);
        NXImageLoader nxImageLoaderProxy = NXProxy.get(NXImageLoader.class);
        if (nxImageLoaderProxy == null) {
            NXLogger.d(TAG, "NXImageLoaderProxy is null ,cancel task faild");
            return;
        }
        String netTaskId = pendingTasks.remove(taskId);
        if (!TextUtils.isEmpty(netTaskId)) {
            nxImageLoaderProxy.cancel(netTaskId);
        }
    }

    /**
     * For appId A, version 1.0 and URL h/a.png this returns A_1.0_h/a.png.
     */
    private String buildCacheKey(String appId, String appVersion, String url) {
        return appId + CACHE_KEY_SEPARATOR + appVersion + CACHE_KEY_SEPARATOR + url;
    }

    /**
     * The listener is called only by whichever path removes the pending entry first, so a
     * cancelled task, or one already reported, is dropped without a callback.
     */
    private void notifyLoaded(final String taskId, final Bitmap bitmap, final ICKImageHandler.LoadImageListener listener) {
        if (pendingTasks.remove(taskId) != null) {
            // remove success
            if (listener != null) {
                listener.onBitmapLoaded(bitmap);
            }
        }
    }

    private void notifyFailed(final String taskId, Exception e, final ICKImageHandler.LoadImageListener listener) {
        if (pendingTasks.remove(taskId) != null) {
            // remove success
            if (listener != null) {
                listener.onBitmapFailed(e);
            }
        }
    }

    /**
     * Joins host and path with exactly one slash between them: h/ plus /a.png and h plus a.png
     * both give h/a.png. A null part returns the other part unchanged.
     */
    private String joinUrl(String prtfix, String endfix) {
        if (prtfix == null) {
            return endfix;
        }
        if (endfix == null) {
            return prtfix;
        }
        if (prtfix.endsWith("/")) {
            if (endfix.startsWith("/")) {
                return prtfix + endfix.substring(1);
            }
            return prtfix + endfix;
        } else {
            if (endfix.startsWith("/")) {
                return prtfix + endfix;
            }
            return prtfix + "/" + endfix;
        }
    }

    private void loadImageAsync(final String taskId, final String url, final String cacheKey, final int width, final int height, final NXView view, final Map<String, Object> headers, final LoadImageListener listener) {

        // Runs on the NORMAL pool, so the package lookup and decoding happen off the calling
        // thread.
        ExecutorUtils.execute("NORMAL", new Runnable() {
            @Override
            public void run() {
                // True means the package had the resource and decodeLocalStream has already
                // reported success or failure, so the network is not tried even when decoding
                // failed.
                if (tryLoadFromPackage(taskId, url, cacheKey, width, height, view, listener)) {
                    // 资源获取成功
                    return;
                }
                // 资源不存在
                if (pendingTasks.get(taskId) != null) {
                    NXLogger.d(TAG, "cube loadImage loadFromNetwork" + url);
                    // The entry is still present here, meaning no cancel arrived during the
                    // package step. The returned network id replaces the empty placeholder so that
                    // a later cancel can abort the download.
                    String netTaskId = loadFromNetwork(taskId, url, width, height, headers, listener);
                    pendingTasks.put(taskId, netTaskId);
                } else {
                    // taskId 被取消
                    NXLogger.d(TAG, "cube loadImage canceled");
                }
            }
        });
    }

    /**
     * The page view is needed to find the resource node; without one the caller falls through to
     * the network.
     */
    private boolean tryLoadFromPackage(String taskId, String url, String cacheKey, int width, int height, NXView view, LoadImageListener listener) {
        if (view == null) {
            return false;
        }
        // 从pkg解压
        long startTime = SystemClock.elapsedRealtime();
        ResourcesLoadResponse response = ExtensionPoint.as(ResourcesLoadPoint.class).node(view.getNode())
                .create().load(ResourcesLoadContext.newBuilder().sourceNode(view.getNode()).uri(Uri.parse(url)).originUrl(url).build());
        NXLogger.d(TAG, "NXImageLoaderProxy  ,loadImage from pkg url=" + url + " cost: " + (SystemClock.elapsedRealtime() - startTime));
        // A missing response, missing web resource response or missing data stream all count as
        // the resource not being in the package.
        if (response != null && response.webResourceResponse != null && response.webResourceResponse.getData() != null) {
            NXLogger.d(TAG, "NXImageLoaderProxy  ,loadImage from pkg url=" + url);
            decodeLocalStream(taskId, cacheKey, url, width, height, response.webResourceResponse.getData(), listener);
            return true;
        }
        return false;
    }

    /**
     * Passes the caller's params map as the loader's headers argument. Both outcomes go through
     * the pending-task check, so a cancel before completion drops the callback.
     */
    private String loadFromNetwork(final String taskId, final String url, int width, int height, Map<String, Object> headers, final ICKImageHandler.LoadImageListener listener) {
        return imageLoader.loadImage(url, width, height, headers, new NXLoadImageListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                NXLogger.d(TAG, "onBitmapLoaded  url=" + url);
                notifyLoaded(taskId, bitmap, listener);
            }

            @Override
            public void onBitmapFailed(Exception e) {
                NXLogger.e(TAG, "onBitmapFailed  url=" + url, e);
                notifyFailed(taskId, e, listener);
            }
        });
    }


    // 本地图片读取stream，解码成Bitmap并回调
    private void decodeLocalStream(final String taskId, final String cacheKey, final String url, int width, int height, InputStream inputStream,
                                   final ICKImageHandler.LoadImageListener listener) {
        // 获取数据成功，将Inputstream转换成byte数组
        byte[] imageData = IOUtils.readToByte(inputStream);
        // An empty read is reported as a failure before any decode is attempted.
        if (imageData.length == 0) {
            notifyFailed(taskId, new Exception("local image inputstream convert to byte array error"), listener);
            return;
        }
        Bitmap bitmap = null;
        // The first pass reads only the image header into outWidth and outHeight, so the sample
        // size is chosen before any pixels are allocated.
        BitmapFactory.Options inJustDecodeBoundOptions = new BitmapFactory.Options();
        inJustDecodeBoundOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length, inJustDecodeBoundOptions);
        int srcWidth = inJustDecodeBoundOptions.outWidth;
        int srcHeight = inJustDecodeBoundOptions.outHeight;
        NXLogger.d(TAG, url + " srcWidth : " + srcWidth + " srcHeight: " + srcHeight);
        if (srcWidth > 0 && srcHeight > 0) {
            BitmapFactory.Options options = inJustDecodeBoundOptions;
            options.inJustDecodeBounds = false;
            // The same options object is reused with bounds-only decoding turned off.
            options.inSampleSize = calcSampleSize(srcWidth, srcHeight, width, height);
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            // The factor compares the requested edge with the source size, not the sampled size.
            // For a 100x50 request and an 800x600 source, inSampleSize 4 decodes 200x150, the
            // factor is 100/800 = 0.125, and the scaled result is ceil(100) x ceil(75) = 100x75.
            float factor;
            if (width > height) {
                factor = width * 1.0f / srcWidth;
            } else {
                factor = height * 1.0f / srcHeight;
            }
            NXLogger.d(TAG, url + " decode Bitmap factor : " + factor + " inSampleSize : " + options.inSampleSize);
            // Only shrinks the bitmap: a factor of 1 or more leaves the sampled bitmap as decoded.
            if (factor > 0 && factor < 1.0f) {
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(srcWidth * factor), (int) Math.ceil(srcHeight
                            * factor), false);
                }
            }
        } else {
            NXLogger.d(TAG, "decode Bitmap inJustDecodeBounds width or height is 0.");
            // When the header yields no size, the image is decoded at full size with no sampling
            // or scaling.
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        }
        // The listener is notified before caching. The bitmap is saved under the key and size that
        // getCacheBitmap uses, even if the task was cancelled in the meantime.
        if (bitmap != null) {
            NXLogger.d(TAG, "loadImage from pkg decode success url=" + url);
            notifyLoaded(taskId, bitmap, listener);
            // 缓存bitmap
            imageLoader.saveCacheBitmap(cacheKey, bitmap, width, height);
        } else {
            NXLogger.d(TAG, "decode image fail: " + url);
            notifyFailed(taskId, new Exception("local image decode fail"), listener);
        }
    }

    /**
     * Doubles the sample size while the halved source edge is still more than twice the target
     * edge. Width is used when the request is wider than tall, height otherwise. For source 800
     * and target 100: 800 becomes 400 (size 2), 400 becomes 200 (size 4), and the loop stops
     * because 200 is not above 200, giving 4.
     */
    private int calcSampleSize(int inputWidth, int inputHeight, int width, int height) {
        int longEdge, shortEdge;
        if (width > height) {
            longEdge = inputWidth;
            shortEdge = width;
        } else {
            longEdge = inputHeight;
            shortEdge = height;
        }
        int sampleSize = 1;
        while (longEdge > shortEdge * 2) {
            longEdge = longEdge / 2;
            sampleSize = sampleSize * 2;
        }
        return sampleSize;
    }


    private boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
