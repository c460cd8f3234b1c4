/*
 * Adapts the engine's NXImageLoader interface to the multimedia image service. loadImage builds
 * display options and a download callback, hands the url to the service and returns a request id,
 * and cancel maps that id back to its url through pendingUrls. A loaded bitmap reaches the
 * listener through the displayer, while failures arrive through the download callback or a thrown
 * exception. getCacheBitmap and saveCacheBitmap read and write the service's memory cache, and
 * getAhpBitmap crops a stream with the image processor. Sizes that are not both positive become
 * Integer.MAX_VALUE on the cache and load paths, and those paths use KEEP_RATIO scaling.
 */
package com.mpaas.mriver.integration.proxy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APCropOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mriver.engine.cube.image.NXImageLoadParams;
import com.mpaas.mriver.engine.cube.image.NXImageLoader;
import com.mpaas.mriver.engine.cube.image.NXLoadImageListener;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloader Proxy for nxkit
 *
 */
public class NXImageLoaderProxy implements NXImageLoader {

    private static String LOG_TAG = "NebulaX.AriverInt:ImageLoaderProxy";

    /**
     * Set lazily by getImageService on first use and reused after that.
     */
    private MultimediaImageService imageService = null;
    /**
     * Maps each request id returned by loadImage to its url so that cancel can find the url.
     * Entries are removed in onSucc and onError. A ConcurrentHashMap lets loadImage and the
     * callbacks update it without external locking.
     */
    private Map<String, String> pendingUrls = new ConcurrentHashMap<>();
    /**
     * The counter is incremented before each use, so the first id handed out is "2", then "3", and
     * so on.
     */
    private AtomicLong requestIdCounter = new AtomicLong(1L);

    /**
     * The check is not synchronized, so the service is resolved from the micro-application context
     * on the first call, or on any call that still sees null.
     */
    private MultimediaImageService getImageService() {
        if (imageService == null) {
            imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }

    @Override
    public void cancel(String taskId) {
        RVLogger.d(LOG_TAG, " NXImageLoaderProxy cancel load image taskId=" + taskId);
        // The entry is only read here and is not removed. For an id that was never issued, or
        // whose load already finished, the url is null.
        String url = pendingUrls.get(taskId);
        getImageService().cancelLoad(url);
    }

    /**
     * get cropped bitmap
     */
    @Override
    public Bitmap getAhpBitmap(InputStream inputStream, int width, int height) {
        // The processor is fetched on every call rather than cached like imageService.
        MultimediaImageProcessor processor = (MultimediaImageProcessor) Utils.getService(MultimediaImageProcessor.class);
        if (inputStream == null || processor == null) {
            RVLogger.e(LOG_TAG, "inputStream == null || processor == null");
            return null;
        }
        APCropOptions cropOptions = new APCropOptions();
        // The crop size is used exactly as passed. Unlike the cache and load paths, no MAX_VALUE
        // substitution happens here.
        cropOptions.cutSize = new Size(width, height);
        try {
            APDecodeResult apDecodeResult = processor.cropBitmap(inputStream, cropOptions);
            // A decode that reports failure falls through to return null, the same result as a
            // thrown exception.
            if (apDecodeResult.isSuccess()) {
                return apDecodeResult.bitmap;
            }
        } catch (Exception e) {
            RVLogger.e(LOG_TAG, "processor.cropBitmap", e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Bitmap getCacheBitmap(String url, int width, int height) {
        try {
            RVLogger.d(LOG_TAG, "getCache Bitmap key : " + url + " width: " + width + " height: " + height);
            APCacheBitmapReq req = new APCacheBitmapReq(url);
            // Both dimensions must be positive to be used. For example, 300x0 becomes MAX_VALUE x
            // MAX_VALUE, the same substitution that saveCacheBitmap and loadImage make for that
            // input.
            if (width > 0 && height > 0) {
                req.width = width;
                req.height = height;
            } else {
                req.width = Integer.MAX_VALUE;
                req.height = Integer.MAX_VALUE;
            }
            req.cutScaleType = CutScaleType.KEEP_RATIO;
            req.businessId = "Nebula_Image";
            // Only the memory cache is consulted. saveCacheBitmap likewise writes to memory only.
            req.loadFromDiskCache = false;
            return getImageService().loadCacheBitmap(req);
        } catch (Exception e) {
            RVLogger.e(LOG_TAG, "getCacheBitmap Exception", e);
            return null;
        }

    }

    @Override
    public String loadImage(NXImageLoadParams params, NXLoadImageListener listener) {
        // This overload forwards the appId, so the service tag becomes Nebula_Image_ followed by
        // the appId. The overload below passes null and gets plain Nebula_Image.
        return loadImage(params.getUrl(), params.getAppId(), params.getWidth(), params.getHeight(), params.getParams(), listener);
    }

    @Override
    public String loadImage(String url, final int width, final int height, Map<String, Object> params, NXLoadImageListener listener) {
        return loadImage(url, null, width, height, params, listener);
    }

    /**
     * Returns "" without calling the listener when url is empty or listener is null. Otherwise it
     * returns the new request id, even when starting the load throws.
     */
    public String loadImage(final String url, String appId, final int width, final int height, Map<String, Object> params, final NXLoadImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        RVLogger.d(LOG_TAG, " NXImageLoaderProxy start load image url=" + url);

        if (listener == null) {
            RVLogger.e(LOG_TAG, "loadImageListener is null ,return");
            return "";
        }
        final String requestId = String.valueOf(requestIdCounter.addAndGet(1));
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Success is reported from this displayer, not from onSucc. Only a BitmapDrawable with a
        // non-null bitmap counts as loaded, and anything else goes to onBitmapFailed.
        builder.displayer(new APDisplayer() {
            @Override
            public void display(View view, Drawable drawable, String s) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    RVLogger.d(LOG_TAG, "display url=" + s);
                    if (bitmap != null) {
                        listener.onBitmapLoaded(bitmap);
                        return;
                    }
                }
                listener.onBitmapFailed(new Exception("bitmap is null or drawable isn't BitmapDrawable"));
            }
        });

        if (width > 0 && height > 0) {
            builder.width(width).height(height);
        } else {
            builder.width(Integer.MAX_VALUE).height(Integer.MAX_VALUE);
        }

        // Only a Boolean value is applied. A String "true" or any other type leaves the builder's
        // default.
        if (params != null && params.containsKey("memCache")) {
            Object memCache = params.get("memCache");
            if (memCache instanceof Boolean) {
                builder.cacheInMem((Boolean) memCache);
            }
        }

        builder.imageScaleType(CutScaleType.KEEP_RATIO);
        DisplayImageOptions displayImageOptions = builder.build();

        // Stored before the service call, so a callback that fires during that call removes an
        // entry that already exists.
        pendingUrls.put(requestId, url);
        APImageDownLoadCallback cb = new APImageDownLoadCallback() {
            @Override
            public void onProcess(String s, int i) {
            }

            @Override
            public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                RVLogger.d(LOG_TAG, "onSuccess");
                pendingUrls.remove(requestId);
            }

            @Override
            public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                RVLogger.d(LOG_TAG, "loadImage onError " + url);
                pendingUrls.remove(requestId);
                listener.onBitmapFailed(e);
            }
        };

        // For example, appId "2021" gives the tag Nebula_Image_2021.
        String tid = "Nebula_Image";
        if (!TextUtils.isEmpty(appId)) {
            tid += "_" + appId;
        }
        try {
            getImageService().loadImage(url, null, displayImageOptions, cb, tid);
        } catch (Exception e) {
            RVLogger.e(LOG_TAG, "loadImage Exception", e);
            listener.onBitmapFailed(e);
        }
        return requestId;
    }

    @Override
    public void saveCacheBitmap(String imageUrl, Bitmap bitmap, int width, int height) {
        // A null bitmap is ignored without logging.
        if (bitmap == null) {
            return;
        }

        try {
            RVLogger.d(LOG_TAG, "saveCache Bitmap key : " + imageUrl);
            CacheImageOptions cacheImageOptions = new CacheImageOptions();
            // Memory only, which matches getCacheBitmap because that method skips the disk cache.
            cacheImageOptions.setCacheInMem(true);
            cacheImageOptions.setCacheInDisk(false);
            if (width > 0 && height > 0) {
                cacheImageOptions.width = width;
                cacheImageOptions.height = height;
            } else {
                cacheImageOptions.width = Integer.MAX_VALUE;
                cacheImageOptions.height = Integer.MAX_VALUE;
            }
            cacheImageOptions.cutScaleType = CutScaleType.KEEP_RATIO;
            getImageService().saveImageCache(bitmap, imageUrl, cacheImageOptions, "Nebula_Image");
        } catch (Exception e) {
            RVLogger.e(LOG_TAG, "saveCacheBitmap Exception", e);
        }

    }
}
