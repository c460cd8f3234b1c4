/*
 * Resolves an audio src string into something a player can open and reports the result through
 * AudioParseCallback on the main thread. parseAudioSource classifies the src by its prefix. Local
 * paths and http urls pass through unchanged, special file paths are decoded to an absolute path,
 * and relative paths are read from the mini-app package on the IO executor. notifyResult moves
 * delivery to the main looper when needed. deliverResult records each successful String result
 * against its original src, so getRawUrl can map a resolved url back to what the caller passed.
 */
package com.mpaas.mriver.integration.audio;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceProvider;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * URL 解析成实际的资源地址
 * 1、 File 伪协议，解析成实际绝对地址
 * 2、 相对路径，从小程序包内加载
 */
public final class AudioSourceParser {
    /**
     * Keyed by the resolved result string, with the original src as the value; it holds at most
     * 1000 entries, drops the least recently used first, and is shared by all callers.
     */
    private static LruCache<String, String> rawUrlCache = new LruCache<>(1000);
    private static LruCache<String, Object> objectCache = new LruCache<>(1000);

    public interface AudioParseCallback {

        /**
         * sourceType is the getSourceType code, or -1 for an empty or unrecognized src; extraData
         * is always null from this class, and the changed flag is not passed on.
         */
        void onResult(boolean success, String originSrc, Object result, int sourceType, Map<String, Object> extraData);
    }

    private static final String TAG = "jsapi:AudioSourceParser";

    /**
     * Falls back to src itself when there is no entry; e.g. after a type-1 src A resolves to
     * absolute path B, getRawUrl(B) returns A.
     */
    public static String getRawUrl(String src) {
        String rawUrl = rawUrlCache.get(src);
        if (TextUtils.isEmpty(rawUrl)) {
            rawUrl = src;
        }
        RVLogger.d(TAG, src + " target at raw url :" + rawUrl);
        return rawUrl;
    }

    public static void parseAudioSource(final String src, final Page page, final AudioParseCallback listener) {
        // Execution continues after this notification: getSourceType returns -1 for an empty src,
        // so the default branch notifies as well.
        if (TextUtils.isEmpty(src)) {
            notifyResult(listener, false, false, src, src, -1);
        }
        final int type = getSourceType(src);
        switch (type) {
            case 0:
                notifyResult(listener, true, false, src, src, type);
                break;
            case 1:
                String absPath = PathToLocalUtil.decodeAbsPath(src, "audio");
                // 解析为本地绝对路径
                notifyResult(listener, true, true, src, absPath, type);
                break;
            case 3:
                // The result arrives later from the IO executor when a package provider exists;
                // otherwise failure is reported right away.
                loadPackageSource(src, type, page, listener);
                break;
            case 5:
                notifyResult(listener, true, false, src, src, type);
                break;
            default:
                notifyResult(listener, false, false, src, null, -1);
                break;
        }
    }

    /**
     * 获取 audio 标签的音频源,notify result by listener (in main thread)
     */
    private static void loadPackageSource(final String src, final int type, final Page page, final AudioParseCallback listener) {
        loadFromPackage(src, listener, type, page);
    }

    /**
     * 获取音频源类型
     */
    private static int getSourceType(String src) {
        int type = -1;
        if (!TextUtils.isEmpty(src)) {
            if (PathToLocalUtil.isAPFilePath(src, "audio")) {
                type = 1;
            } else if (src.startsWith(File.separator) || src.startsWith("file:")) {
                type = 0;
            } else if (src.startsWith("https://usr")) {
                type = 2;
            } else if (src.startsWith("http")) {
                type = 5;
            } else if (src.contains(".") || src.contains("/")) {
                // 小程序包内的资源，统一按照相对地址来处理
                type = 3;
            } else {
                type = -1;
            }
        } else {
            RVLogger.d(TAG, "parseSourceType### src EMPTY!");
        }
        RVLogger.d(TAG, "parseSourceType### src = " + src + ", type = " + type);
        return type;
    }


    /**
     * 非远程音频地址，从小程序包内加载
     */
    private static void loadFromPackage(final String src, final AudioParseCallback listener, final int sourceType, final Page page) {
        RVLogger.d(TAG, "getAudioInfoFromPkg...url=" + src);
        // Without a page, app, resource context or provider, or with an empty src, failure is
        // reported synchronously through handleResourceResponse with a null response.
        if (page != null && page.getApp() != null) {
            ResourceContext resourceContext = ResourceContextManager.getInstance().get(page.getApp().getAppId());
            ResourceProvider resourceProvider = null;
            if (resourceContext != null) {
                resourceProvider = resourceContext.getContentProvider();
            }
            if (resourceProvider != null && !TextUtils.isEmpty(src)) {
                final ResourceProvider provider = resourceProvider;
                // 在 IO 线程读取包内资源
                ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        // A null from getContent ends up in the failure branch of
                        // handleResourceResponse.
                        handleResourceResponse(provider.getContent(src), page, listener, src, sourceType);
                    }
                });
                return;
            }
        }
        handleResourceResponse(null, page, listener, src, sourceType);
    }

    private static void handleResourceResponse(Resource response, Page page, AudioParseCallback listener, String url, int sourceType) {
        RVLogger.d(TAG, "onGetResponse### rsp =  " + response);
        // Writes the calling stack to the trace log on every response; nothing is thrown.
        LoggerFactory.getTraceLogger().error("BeehiveAudio-PlayerInstance", new RuntimeException("Not crash,Just record calling stack."));
        WebResourceResponse webResourceResponse = null;
        if (response != null) {
            webResourceResponse = new WebResourceResponse(
                    response.getMimeType(),
                    response.getEncoding(),
                    response.getStream());
            // Android 5.0 及以上系统添加 CORS header
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> headen = new HashMap<>();
                // page is dereferenced here; a non-null response comes only from the provider
                // path, which already required a non-null page.
                headen.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(page.getPageURI()));
                webResourceResponse.setResponseHeaders(headen);
            }
        }

        // A successful result is the response's InputStream, not a String, so deliverResult does
        // not add it to rawUrlCache.
        if (webResourceResponse != null && webResourceResponse.getData() != null) {
            notifyResult(listener, true, true, url, webResourceResponse.getData(), sourceType);
        } else {
            notifyResult(listener, false, false, url, null, sourceType);
        }
    }

    private static void notifyResult(final AudioParseCallback callback, final boolean success, final boolean changed, final String originSrc, final Object result, final int sourceType) {
        if (callback == null) {
            return;
        }
        // Off the main thread (e.g. on the IO executor path) delivery is posted to the main
        // looper; on the main thread the callback runs before notifyResult returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainLooperHandler = new Handler(Looper.getMainLooper());
            mainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverResult(callback, success, changed, originSrc, result, sourceType, null);
                }
            });
        } else {
            deliverResult(callback, success, changed, originSrc, result, sourceType, null);
        }
    }

    private static void deliverResult(AudioParseCallback callback, boolean success, boolean changed, String rolSrc, Object result, int sourceType, Map<String, Object> extraData) {
        RVLogger.d(TAG, "Parse " + rolSrc + " into " + result + ",success = " + success + ",changed = " + changed + ",extra = " + extraData);
        String key = rolSrc;
        // Only String results are cached, keyed by the result; for pass-through cases the key and
        // the value are the same src.
        if (success && result instanceof String) {
            rawUrlCache.put((String) result, key);
        }
        callback.onResult(success, rolSrc, result, sourceType, extraData);

    }
}
