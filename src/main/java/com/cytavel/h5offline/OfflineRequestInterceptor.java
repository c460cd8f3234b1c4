/*
 * Decides, for each WebView resource request, whether to answer from a local offline package,
 * answer from an OkHttp-backed stream, or return null so that no substitute response is given.
 * onPageStart records the page's matching OfflinePkg and a forceH5 flag. interceptRequest2 reads
 * that state and first asks OfflineManager to resolve the URI locally. When a package matched, it
 * then tries buildResponse, which may first append a CDN parameter to image URLs according to the
 * WebP config.
 */
package com.cytavel.h5offline;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.blankj.utilcode.util.GsonUtils;
import com.cytavel.bundlelibrary.phWeb.model.WebpConfigModel;
import com.cytavel.h5offline.core.OfflineManager;
import com.cytavel.h5offline.core.event.OfflineEventManager;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RouterResponse;
import com.cytavel.h5offline.track.ScopedOfflineEventListener;
import com.cytavel.h5offline.utils.LazyInputStream;
import com.cytavel.h5offline.utils.OKHttpUrlStreamFactory;
import com.cytavel.h5offline.utils.Utils;
import com.cytavel.publicbundle.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Webview进行资源请求时拦截及缓存替换
 *
 */
public class OfflineRequestInterceptor {

    private static final String CHARSET = "utf-8";
    /**
     * Volatile so that writes made in the page callbacks become visible to any thread that calls
     * interceptRequest2.
     */
    private volatile ScopedOfflineEventListener eventListener;
    private volatile OfflinePkg offlinePkg;
    private volatile boolean forceH5;

    /**
     * Both flags are read from OfflineConfigCenter once, when the interceptor is created, so later
     * changes to the config do not affect this instance.
     */
    private final boolean offlineEnabled = OfflineConfigCenter.INSTANCE.isWebpEnabled();
    private final boolean imageCdnEnabled = OfflineConfigCenter.INSTANCE.isStaticResCacheEnabled();
    private String url = "";
    private boolean webpCdn = false;
    private WebpConfigModel webpConfig;
    public OfflineRequestInterceptor(final WebView webView, boolean isSupportWebp) {
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View view) {
            }

            @Override public void onViewDetachedFromWindow(View view) {
                if (eventListener != null) {
                    eventListener = null;
                }
            }
        });
        webpCdn = isSupportWebp;
        // The WebP config is parsed once here. A null result leaves buildWebpUri2 returning URIs
        // unchanged.
        webpConfig = loadWebpConfig();
        url = webView.getUrl();
    }

    public OfflineRequestInterceptor(WebView webView) {
        this(webView, false);
    }

    private Uri buildWebpUri2(Uri uri) {
        // The URI is returned unchanged if any prerequisite is missing: no config, either flag
        // off, a null URI, or an empty type, domain or parameter setting.
        if (webpConfig == null || !offlineEnabled || !webpCdn || uri == null
            || webpConfig.getImageType().isEmpty()
            || webpConfig.getImageDomain().isEmpty()
            || webpConfig.getCdnParam().isEmpty()) {
            return uri;
        }

        // The extension is whatever follows the last dot of the whole URI string. A path ending in
        // b.png gives png, but b.png?x=1 gives "png?x=1", which must itself be listed for a match.
        String[] uris = uri.toString().split("\\.");
        if (!webpConfig.getImageType().contains(uris[uris.length - 1])) {
            return uri;
        }

        if (!webpConfig.getImageDomain().contains(uri.getHost())) {
            return uri;
        }
        // The CDN parameter is appended as-is to the end of the URI string, and no separator is
        // added.
        Uri webpUri = Uri.parse(uri.toString() + webpConfig.getCdnParam());

        Logger.debugTagged("H5Offline", "buildWebpUri() Before=" + uri.toString() + " After=" + webpUri
            .toString());
        return webpUri;
    }

    private WebResourceResponse buildResponse(Uri uri, String mimeType) {
        // An unsupported MIME type or URI, or a disabled image-CDN flag, yields null, meaning no
        // substitute response.
        if (!Utils.isSupportedMimeType(mimeType)) {
            return null;
        }
        if (Utils.isSupportedUri(uri)) {
            if (imageCdnEnabled) {
                uri = buildWebpUri2(uri);
                return new WebResourceResponse(mimeType, CHARSET, new LazyInputStream(new OKHttpUrlStreamFactory(uri)));
            }
        }
        return null;
    }

    private WebpConfigModel loadWebpConfig() {
        return GsonUtils.fromJson(OfflineConfigCenter.INSTANCE.getWebpConfig(), WebpConfigModel.class);
    }

    /**
     * 返回当前网页对应的离线包
     */
    public OfflinePkg getOfflinePkg() {
        return this.offlinePkg;
    }

    /**
     * 加载一个周期的开始
     */
    public void onPageStart(WebView webView, String url) {
        Logger.debugTagged("H5Offline", "onPageStart url=" + url);
        try {
            if (HBOffline.isInitialized()) {
                forceH5 = false;
                // When HBOffline is initialized, every page start resets forceH5 and looks up the
                // package again, so the previous page's values are replaced.
                offlinePkg = OfflineManager.getInstance().getPolicy().findPackage(url);
                OfflineEventManager.getInstance().onPageStart(webView, url, offlinePkg);

                Uri uri = Uri.parse(url);
                String forceH5Str = uri.getQueryParameter("forceH5");
                Logger.debugTagged("H5Offline", "onPageStart forceH5=" + forceH5Str);
                // Any non-empty forceH5 value turns interception off for this page. ?forceH5=1
                // sets it, while ?forceH5= or no parameter at all leaves it false.
                if (!TextUtils.isEmpty(forceH5Str)) {
                    forceH5 = true;
                }
            }
        }catch (Throwable e){
            Logger.warnTaggedWithThrowable("H5Offline", "", e);
        }
    }

    /**
     * 加载一个周期的结束
     */
    public void onPageFinish2(WebView webView, String url) {
        Logger.debugTagged("H5Offline", "onPageFinish() url=" + url);
        try {
            if (HBOffline.isInitialized()) {
                OfflineEventManager.getInstance().onPageFinish(webView, url, offlinePkg);
            }
        }catch (Throwable e){
            Logger.warnTaggedWithThrowable("H5Offline", "", e);
        }
    }

    /**
     * 加载请求的产生到结束
     */
    public WebResourceResponse interceptRequest2(WebView webView, String url) {
        final String TAG = "H5Offline";

        Logger.errorTagged(TAG , "interceptRequest.start");
        // If the module is not initialized, or the page forces H5, the method returns null before
        // any parsing or event reporting.
        if (!HBOffline.isInitialized()) {
            Logger.errorTagged(TAG, "interceptRequest() !HBOffline.isInit()");
            return null;
        }
        if (forceH5) {
            Logger.errorTagged(TAG, "interceptRequest() forceH5 return");
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            String mimeType = Utils.getMimeType(uri);
            OfflineEventManager.getInstance().onInterceptStart(uri);
            // Local resolution comes first: a non-null RouterResponse is served from its stream
            // and reported before the method returns.
            RouterResponse rs = OfflineManager.getInstance().resolve(uri);
            if (rs != null) {
                try {
                    InputStream inputStream = rs.openStream();
                    OfflineEventManager.getInstance().onOfflineResponse(uri, rs);
                    Logger.errorTagged(TAG, "interceptRequest.Match url=" + url);
                    return new WebResourceResponse(mimeType, CHARSET, new LazyInputStream(inputStream));
                } catch (IOException e) {
                    Logger.errorTagged(TAG, e.getMessage());
                }
            }

            // The OkHttp path is tried only for pages that matched an offline package at page
            // start. The logged flag below is true when buildResponse returned null.
            if (offlinePkg != null) {
                OfflineEventManager.getInstance().onInterceptUri(uri);

                WebResourceResponse webResourceResponse = buildResponse(uri, mimeType);
                Logger.errorTagged(TAG, "interceptRequest.OKHttp response=" + (webResourceResponse == null) + " uri=" + uri.toString());
                return webResourceResponse;
            }
        } catch (Throwable e) {
            Logger.errorTagged(TAG, e.getMessage());
            OfflineEventManager.getInstance().onInterceptFailed(url, e);
        }

        Logger.errorTagged(TAG, "interceptRequest.null. url=" + url + " pkg=" + (offlinePkg == null));
        return null;
    }
}
