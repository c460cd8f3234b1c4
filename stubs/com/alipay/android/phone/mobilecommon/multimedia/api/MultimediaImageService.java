// Stand-in for the mPaaS multimedia SDK (not served): its image service. Loads a picture from an http(s)
// URL (OkHttp) or a local path, fits it to the asked size, keeps it in a memory cache (and on disk when
// asked) and shows it in the view or through the options' displayer. The framework context serves it.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MultimediaImageService extends ExternalService {

    private final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<String, List<Future<?>>> loading = new ConcurrentHashMap<>();
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    /**
     * Loads the picture at url (http(s), file:// or a path) fitted to the options' size, then hands it to the
     * options' displayer, else shows it in view when that is an ImageView; the callback hears the outcome.
     */
    public void loadImage(final String url, final View view, DisplayImageOptions options,
                          final APImageDownLoadCallback callback, String bizId) {
        final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
        if (opts.getImageOnLoading() != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(opts.getImageOnLoading());
        }
        final String memKey = memKey(url, opts.getWidth(), opts.getHeight(), opts.getScaleType());
        Bitmap cached = opts.isCacheInMem() && url != null ? memCache.get(memKey) : null;
        if (cached != null) {
            display(url, view, opts, cached, callback);
            return;
        }
        final List<Future<?>> tasks = loading.computeIfAbsent(String.valueOf(url), k -> new CopyOnWriteArrayList<>());
        final FutureTask<?>[] self = new FutureTask<?>[1];
        self[0] = new FutureTask<Void>(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    throw new IOException("no image url");
                }
                Bitmap bitmap = fit(fetch(url), opts.getWidth(), opts.getHeight(), opts.getScaleType());
                if (opts.getProcessor() != null) {
                    bitmap = opts.getProcessor().process(null, bitmap);
                }
                if (opts.isCacheInMem()) {
                    memCache.put(memKey, bitmap);
                }
                if (tasks.remove(self[0])) {
                    display(url, view, opts, bitmap, callback);
                }
            } catch (Exception e) {
                if (tasks.remove(self[0]) && callback != null) {
                    mainHandler.post(() -> callback.onError(new APImageDownloadRsp(
                            new APImageRetMsg(APImageRetMsg.RETCODE.DOWNLOAD_FAILED, String.valueOf(e.getMessage()))), e));
                }
            }
        }, null);
        tasks.add(self[0]);
        executor().execute(self[0]);
    }

    /** Loads the request's picture into its view, fitted to its size, showing its default picture meanwhile. */
    public void loadImage(APImageLoadRequest request, String bizId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .width(request.width)
                .height(request.height)
                .showImageOnLoading(request.defaultDrawable)
                .build();
        loadImage(request.path, request.imageView, options, request.callback, bizId);
    }

    /** Loads the picture of id (URL or path) as the options say (their displayer shows it). */
    public void loadCustomImage(String id, View view, DisplayImageOptions options,
                                APImageDownLoadCallback callback, String bizId) {
        loadImage(id, view, options, callback, bizId);
    }

    /** Stops the loads of url that haven't finished: their views and callbacks hear nothing more. */
    public void cancelLoad(String url) {
        List<Future<?>> tasks = loading.remove(String.valueOf(url));
        if (tasks == null) {
            return;
        }
        for (Future<?> task : new ArrayList<>(tasks)) {
            task.cancel(true);
        }
        tasks.clear();
    }

    /** Drops the pictures of url kept in memory (at every size) and on disk; how many were dropped. */
    public int deleteCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        int removed = 0;
        for (String key : new ArrayList<>(memCache.snapshot().keySet())) {
            if (key.equals(url) || key.startsWith(url + "#")) {
                memCache.remove(key);
                removed++;
            }
        }
        if (diskFile(url).delete()) {
            removed++;
        }
        return removed;
    }

    /** The cached picture of the request's key, from memory, else from disk when the request allows. */
    public Bitmap loadCacheBitmap(APCacheBitmapReq req) {
        if (req == null || TextUtils.isEmpty(req.cacheKey)) {
            return null;
        }
        Bitmap bitmap = memCache.get(req.cacheKey);
        if (bitmap == null && req.loadFromDiskCache) {
            File file = diskFile(req.cacheKey);
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    memCache.put(req.cacheKey, bitmap);
                }
            }
        }
        return bitmap == null ? null : fit(bitmap, req.width, req.height, req.cutScaleType);
    }

    /** Keeps bitmap under key, fitted to the options' size, in memory and/or on disk as they say. */
    public void saveImageCache(Bitmap bitmap, String key, CacheImageOptions options, String bizId) {
        if (bitmap == null || TextUtils.isEmpty(key)) {
            return;
        }
        CacheImageOptions opts = options != null ? options : new CacheImageOptions();
        Bitmap fitted = fit(bitmap, opts.width, opts.height, opts.cutScaleType);
        if (opts.isCacheInMem()) {
            memCache.put(key, fitted);
        }
        if (opts.isCacheInDisk()) {
            File file = diskFile(key);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                fitted.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    private void display(final String url, final View view, final DisplayImageOptions opts, final Bitmap bitmap,
                         final APImageDownLoadCallback callback) {
        mainHandler.post(() -> {
            Context context = opts.getContext() != null ? opts.getContext() : Utils.getContext();
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            if (opts.getDisplayer() != null) {
                opts.getDisplayer().display(view, drawable, url);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            }
            if (callback != null) {
                callback.onSucc(new APImageDownloadRsp());
            }
        });
    }

    private Bitmap fetch(String url) throws IOException {
        Bitmap bitmap;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("image download failed: HTTP " + response.code());
                }
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            }
        } else {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            if (!new File(path).isFile()) {
                throw new IOException("no image file " + path);
            }
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        return bitmap;
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    @Override
    protected void onCreate(Bundle params) {
        executor();
    }

    @Override
    protected synchronized void onDestroy(Bundle params) {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        loading.clear();
        memCache.evictAll();
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private File diskFile(String key) {
        return new File(Utils.getContext().getCacheDir(), "multimedia_image/" + md5(key) + ".png");
    }

    private static String memKey(String url, int width, int height, CutScaleType type) {
        return url + "#" + width + "x" + height + "#" + type;
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }

    /**
     * Fits bitmap to width x height by type. A side of zero or less, or Integer.MAX_VALUE, sets no bound;
     * KEEP_RATIO and SCALE_AUTO_LIMIT only shrink.
     */
    static Bitmap fit(Bitmap bitmap, int width, int height, CutScaleType type) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean boundW = width > 0 && width != Integer.MAX_VALUE;
        boolean boundH = height > 0 && height != Integer.MAX_VALUE;
        if (type == null || type == CutScaleType.NONE_SAFE || (!boundW && !boundH) || w == 0 || h == 0) {
            return bitmap;
        }
        switch (type) {
            case EXACTLY_STRETCHED:
                return Bitmap.createScaledBitmap(bitmap, boundW ? width : w, boundH ? height : h, true);
            case CENTER_CROP: {
                int tw = boundW ? width : w;
                int th = boundH ? height : h;
                float scale = Math.max((float) tw / w, (float) th / h);
                int sw = Math.max(tw, Math.round(w * scale));
                int sh = Math.max(th, Math.round(h * scale));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
                return Bitmap.createBitmap(scaled, (sw - tw) / 2, (sh - th) / 2, tw, th);
            }
            default: {
                float scale = Math.min(boundW ? (float) width / w : 1f, boundH ? (float) height / h : 1f);
                if (scale >= 1f) {
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                        Math.max(1, Math.round(h * scale)), true);
            }
        }
    }
}
