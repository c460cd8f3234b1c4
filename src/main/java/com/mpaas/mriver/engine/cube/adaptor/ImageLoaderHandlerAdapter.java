/*
 * Loads images for Cube and returns a task id through which a load can later be cancelled.
 * loadImage resolves the engine and page render from the app and page instance ids in extras and
 * builds a full URL and a cache key. It then tries, in turn, an apbundle app resource and the
 * image loader's bitmap cache, and on the URGENT_DISPLAY executor the app package and finally the
 * network. mTaskIdMap is the shared state: an entry means the task is still live. The success and
 * failure helpers remove the entry before calling the listener, and cancel removes it too, so each
 * task reports at most once and a cancelled task reports nothing.
 */
package com.mpaas.mriver.engine.cube.adaptor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.antfin.cube.platform.handler.ICKImageHandler;
import com.mpaas.mriver.engine.cube.image.NXImageLoadParams;
import com.mpaas.mriver.engine.cube.image.NXImageLoader;
import com.mpaas.mriver.engine.cube.image.NXLoadImageListener;
import com.mpaas.mriver.engine.cube.utils.CubeUtils;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ImageLoaderHandlerAdapter implements ICKImageHandler {
    private static String TAG = "NebulaX.AriverEngine:ImageLoaderHandlerAdapter";

    private static final String APBUNDLE_PREFIX = "apbundle://resId/";

    /**
     * Memoizes the dot-segment-free form of each raw URL, so repeated loads of the same URL skip
     * the normalization.
     */
    private Map<String, String> mNormalUrlMap = new ConcurrentHashMap<>();
    /**
     * Maps each live task id to its network request id, or to an empty string until a network load
     * has started; cancel forwards only non-empty ids to the image loader.
     */
    private Map<String, String> mTaskIdMap = new ConcurrentHashMap<>();

    /**
     * Counter behind the task ids; it is incremented before use, so the first id handed out is
     * nebula_2.
     */
    private AtomicLong mTaskId = new AtomicLong(1);

    private NXImageLoader mImageLoader;

    /**
     * The image loader is fetched from RVProxy once here; if it is null, every loadImage returns
     * an empty id without loading anything.
     */
    public ImageLoaderHandlerAdapter() {
        mImageLoader = RVProxy.get(NXImageLoader.class);
    }

    @Override
    public String loadImage(String url, final int width, final int height, Map<String, Object> extras,
                            final LoadImageListener listener) {
        long start = SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "cube loadImage url " + url + " width: " + width + " height: " + height);

        if (mImageLoader == null) {
            RVLogger.e(TAG, "NXImageLoaderProxy is null ,loadImage faild url=" + url);
            return "";
        }
        String appInstanceId = null;
        String pageInstanceId = null;
        if (extras != null) {
            appInstanceId = (String) extras.get("PARAM_KEY_APP_INSTANCE");
            pageInstanceId = (String) extras.get("PARAM_KEY_PAGE_INSTANCE");
        }

        String cacheKey = null;
        if (mNormalUrlMap.get(url) == null) {
            cacheKey = CubeUtils.removeUrlDotSegments(url);
            mNormalUrlMap.put(url, cacheKey);
        } else {
            cacheKey = mNormalUrlMap.get(url);
        }
        String targetUrl = cacheKey;

        String targetUrlKey = null;
        RVEngine targetEngine = null;
        Render targetRender = null;
        String appId = "";

        // When the id is empty or no engine is found, the URL stays as normalized, targetUrlKey
        // and targetRender stay null, and appId stays empty, so the package step is skipped later.
        if (!TextUtils.isEmpty(appInstanceId)) {
            appInstanceId = AntCube.wrapAppId(appInstanceId);
        }
        targetEngine = CubeUtils.getTargetEngine(appInstanceId);
        if (targetEngine != null) {
            Bundle startParams = targetEngine.getStartParams();
            String keyHost = BundleUtils.getString(startParams, "");
            appId = targetEngine.getAppId();
            //连接为完整的url，同一张图片的多个URL存在appId不同的可能
            if (!CubeUtils.isOnlineUrl(targetUrl)) {
                String onlineHost = BundleUtils.getString(startParams, "onlineHost");
                targetUrl = CubeUtils.connectUrl(onlineHost, targetUrl);
                // The key joins appId, keyHost and the full URL with underscores, while an
                // already-full URL serves as its own key.
                targetUrlKey = generateCacheKey(appId, keyHost, targetUrl);
            } else {
                targetUrlKey = targetUrl;
            }
            // The render is looked up by page instance id and is needed only by the package step.
            targetRender = targetEngine.getEngineRouter().getRenderById(pageInstanceId);
        }

        RVLogger.d(TAG, "cube loadImage targetUrl " + targetUrl);
        // taskId handed back to the caller so the load can be cancelled later
        String taskId = "nebula_" + mTaskId.addAndGet(1);
        // The entry marks the task live before any step can report, because the success and
        // failure helpers notify only when they find an entry.
        mTaskIdMap.put(taskId, "");

        // load order: app resource -> cache -> package -> network
        if (loadImageFromResource(taskId, url, listener)) {
            RVLogger.d(TAG, "cubeloadimage loadImageFromResource url " + url
                    + " cost: " + (SystemClock.elapsedRealtime() - start));
            return taskId;
        }

        // A cache hit reports synchronously and returns an empty string instead of taskId;
        // onImageLoadSuccess has already removed the entry.
        final Bitmap cacheResult = mImageLoader.getCacheBitmap(targetUrlKey, width, height);
        if (cacheResult != null) {
            onImageLoadSuccess(taskId, cacheResult, listener);
            RVLogger.d(TAG, "cubeloadimage loadImage loadFromCache url " + url
                    + " cost: " + (SystemClock.elapsedRealtime() - start));
            return "";
        }

        // The package and network steps run off the calling thread, and taskId is returned before
        // they finish.
        loadImageAsync(taskId, targetUrl, targetUrlKey, width, height, targetRender, extras, listener, appId);
        RVLogger.d(TAG, "cubeloadimage loadImage async load cost: url " + url + " cost:"
                + (SystemClock.elapsedRealtime() - start));

        return taskId;
    }

    private void loadImageAsync(final String taskId, final String targetUrl,final String urlKey, final int width,
                                final int height, final Render render, final Map<String, Object> extras,
                                final LoadImageListener loadImageListener, final String appId) {
        ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
            @Override
            public void run() {
                // A package hit ends the task here whether decoding succeeds or fails, so the
                // network is not tried after a failed decode.
                if (loadFromPkg(taskId, targetUrl, urlKey, width, height, render, loadImageListener)) {
                    return;
                }
                // A null entry means cancel ran while the package step was working, so the network
                // load is not started.
                if (mTaskIdMap.get(taskId) != null) {
                    RVLogger.d(TAG, "cube loadImage loadFromNetwork" + targetUrl);
                    String requestId = loadFromNetwork(taskId,targetUrl, width, height, extras, loadImageListener,appId);
                    // Stores the network request id so that a later cancel can forward it to the
                    // image loader.
                    mTaskIdMap.put(taskId, requestId);
                } else {
                    RVLogger.d(TAG, "cube loadImage canceled");
                }
            }
        });
    }

    private String generateCacheKey(String appId, String onlineHost, String url) {
        return appId + "_" + onlineHost + "_" + url;
    }

    private boolean loadImageFromResource(String taskId, String url, final LoadImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(APBUNDLE_PREFIX)) {
            return false;
        }
        // Everything after the prefix must parse as an int. A non-number or a missing resource
        // lands in the catch and returns false, as does a drawable that is not a BitmapDrawable,
        // which lets loadImage fall through to the cache.
        String id = url.replace(APBUNDLE_PREFIX, "");
        RVLogger.d(TAG, String.format("loadImageFromResource url:%s, id:%s", url, id));
        try {
            int resId = Integer.parseInt(id);
            Drawable drawable = LauncherApplicationAgent.getInstance().getApplicationContext().getResources()
                    .getDrawable(resId);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                onImageLoadSuccess(taskId, bm, listener);
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "loadImageFromResource url:" + url + " error.", e);
        }
        return false;
    }

    /**
     * Resolves the URL through the resource load point of the render's page, and any found
     * resource counts as handled. URLs ending in .ahp go to the loader's ahp decoder and all
     * others go to decodeBitmap; both report to the listener and write the cache on success.
     */
    private boolean loadFromPkg(final String taskId, final String targetUrl,final String urlKey,  final int width,
                                final int height, final Render render, final LoadImageListener listener) {

        if (render == null) {
            return false;
        }
        long start = SystemClock.elapsedRealtime();
        ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class)
                .node(render.getPage()).create();
        Resource resource = resourceLoadPoint.load(
                ResourceLoadContext.newBuilder().sourceNode(render.getPage())
                        .uri(Uri.parse(targetUrl))
                        .originUrl(targetUrl)
                        .build());

        RVLogger.d(TAG, "NXImageLoaderProxy  ,loadImage from pkg url=" + targetUrl
                + " cost: " + (SystemClock.elapsedRealtime() - start));

        if (resource != null) {
            if (targetUrl.endsWith(".ahp")) {
                decodeAhpBitmap(resource.getStream(), taskId, targetUrl, urlKey,width, height, listener);
                return true;
            }

            RVLogger.d(TAG, "NXImageLoaderProxy  ,loadImage from pkg url=" + targetUrl);
            decodeBitmap(taskId, urlKey, targetUrl, width, height, resource.getStream(), listener);
            return true;
        }
        return false;
    }

    /**
     * Halves the compared source side while it exceeds twice the requested side, doubling the
     * sample size each time; ties between requested width and height compare heights. Example:
     * source 4000x3000 and target 500x400 compare widths, since 500 > 400. 4000 becomes 2000 (size
     * 2), then 1000 (size 4), and 1000 is not above 1000, so the result is 4.
     */
    private int calcualteinSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int inSampleSize = 1;
        // compare along the longer requested side
        int srcSide = srcWidth;
        int dstSide = dstWidth;
        if (dstWidth <= dstHeight) {
            srcSide = srcHeight;
            dstSide = dstHeight;
        }
        while (srcSide > 2 * dstSide) {
            srcSide /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private void decodeAhpBitmap(InputStream localIS, String taskId,String url,final String urlKey, int width, int height, final LoadImageListener listener) {
        NXImageLoader imageLoader = RVProxy.get(NXImageLoader.class);
        // On success the ahp bitmap is cached under urlKey with the requested size after the
        // listener has been notified.
        Bitmap bm = imageLoader.getAhpBitmap(localIS, width, height);
        if (bm != null) {
            RVLogger.d(TAG, "load ahp Image from pkg decode success url=" + url);
            onImageLoadSuccess(taskId, bm, listener);

            mImageLoader.saveCacheBitmap(urlKey, bm, width, height);
        } else {
            RVLogger.d(TAG, "decode ahp image fail: " + url);
            onImageLoadFail(taskId, new Exception("local ahp image decode fail"), listener);
        }
    }

    private void decodeBitmap(final String taskId,final String cacheKey, String url,  int width,
                              int height, InputStream localIS, final LoadImageListener listener) {
        byte[] buffer = IOUtils.readToByte(localIS);
        // An empty byte array fails the task without attempting a decode.
        if (buffer.length == 0) {
            onImageLoadFail(taskId, new Exception("local image inputstream convert to byte array error"), listener);
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixel memory.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;

        RVLogger.d(TAG, url + " srcWidth : " + srcWidth + " srcHeight: " + srcHeight);

        // A zero requested side means the source size, so a 0x0 request keeps the image at full
        // size with sample size 1 and no scaling.
        if (width == 0) {
            width = srcWidth;
        }
        if (height == 0) {
            height = srcHeight;
        }

        Bitmap bitmap;
        // must reture false,否则decode的bitmap 为空
        if (width > 0 && height > 0 && srcWidth > 0 && srcHeight > 0) {
            options.inJustDecodeBounds = false;
            // Subsampling shrinks only by powers of two; the scaling step below then brings the
            // result to the exact target.
            options.inSampleSize = calcualteinSampleSize(srcWidth, srcHeight, width, height);

            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

            int srcSide = srcWidth;
            int dstSide = width;
            if (width > height) {
                srcSide = srcWidth;
                dstSide = width;
            } else {
                srcSide = srcHeight;
                dstSide = height;
            }

            // factor is taken against the source, not the subsampled bitmap, so the final size is
            // the source size times factor. Continuing the example, 500/4000 = 0.125 turns the
            // 1000x750 sampled bitmap into 500x375. A factor of 1 or more leaves the bitmap
            // unscaled.
            float factor = dstSide * 1.0f / srcSide;
            RVLogger.d(TAG, url + " decode Bitmap factor : " + factor + " inSampleSize : " + options.inSampleSize);
            if (factor < 1 && bitmap != null) {
                int dstWidth = (int) Math.ceil(srcWidth * factor);
                int dstHeight = (int) Math.ceil(srcHeight * factor);
                bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
            }
        } else {
            RVLogger.d(TAG, "decode Bitmap inJustDecodeBounds width or height is 0.");
            // When the bounds pass yields no usable size, the bytes are decoded at full size with
            // default options.
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        }

        if (bitmap != null) {
            RVLogger.d(TAG, "loadImage from pkg decode success url=" + url);
            onImageLoadSuccess(taskId, bitmap, listener);
            //save cache
            mImageLoader.saveCacheBitmap(cacheKey, bitmap, width, height);
        } else {
            RVLogger.d(TAG, "decode image fail: " + url);
            onImageLoadFail(taskId, new Exception("local image decode fail"), listener);
        }
    }

    /**
     * Delegates to the image loader with the full URL and appId and returns its request id. The
     * callbacks go through the same helpers, so the result of a cancelled task is dropped.
     */
    private String loadFromNetwork(final String taskId,final String url, int width, int height, Map<String, Object> extras,
                                   final LoadImageListener loadImageListener,final String appId) {
        NXImageLoadParams params = new NXImageLoadParams(url,  appId, width, height, extras);
        return mImageLoader.loadImage(params, new NXLoadImageListener() {

            @Override
            public void onBitmapFailed(Exception exception) {
                RVLogger.e(TAG, "onBitmapFailed  url=" + url, exception);
                onImageLoadFail(taskId, exception, loadImageListener);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                RVLogger.d(TAG, "onBitmapLoaded  url=" + url);
                onImageLoadSuccess(taskId, bitmap, loadImageListener);
            }
        });
    }

    @Override
    public void cancel(String taskId) {
        RVLogger.d(TAG, "cube cancel loadImage taskId=" + taskId);
        NXImageLoader imageLoader = RVProxy.get(NXImageLoader.class);
        if (imageLoader == null) {
            RVLogger.d(TAG, "NXImageLoaderProxy is null ,cancel task faild");
            return;
        }
        // Removing the entry stops any later listener call. An empty id means no network request
        // exists yet, so removal alone is enough, and a pending package step will not report.
        String id = mTaskIdMap.remove(taskId);
        if (!TextUtils.isEmpty(id)) {
            imageLoader.cancel(id);
        }
    }

    private void onImageLoadFail(String taskId,
                                 Exception exception, LoadImageListener listener) {
        // remove makes reporting one-shot: only the first of success, failure or cancel finds the
        // entry.
        String value = mTaskIdMap.remove(taskId);
        if (null != value && listener != null) {
            listener.onBitmapFailed(exception);
        }
    }

    private void onImageLoadSuccess(String taskId, Bitmap bitmap, LoadImageListener listener) {
        String value = mTaskIdMap.remove(taskId);
        if (null != value && listener != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }
}
