/*
 * Adapts UC WebView callbacks to an APWebViewClient, forwarding each event with the wrapped
 * APWebView in place of the UC WebView. Around that forwarding it does a few more jobs. It
 * measures UC traffic between page start and finish. It uses remote config to decide whether to
 * reload after the render process dies. It uses a config flag to choose which
 * shouldInterceptRequest overload reaches the client. For tiny apps listed in config, it loads
 * core resources into the UC precache when index.html is requested and clears them when a page
 * finishes. mCurrentTrafficFlow links onPageStarted to onPageFinished, and mCacheResources with
 * mPreCacheAdded links addPrecacheResource to clearPreCache.
 */
package com.mpaas.mriver.uc.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;
import com.uc.webview.export.extension.UCCore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCWebViewClientWrapper extends WebViewClient {

    /**
     * Framework script URL, precached by addPrecacheResource and also cleared from the UC precache
     * by the constructor when the clear flag is on.
     */
    public static final String APPX_JS = "https://appx/af-appx.min.js";
    private static final String TAG = "H5UCWebViewClient";

    /**
     * Null when built with the two-argument constructor, which leaves precache off and omits the
     * CORS header in intercepted responses.
     */
    private Page mPage;

    private APWebView mAPView;

    private APWebViewClient mClient;

    /**
     * Created only when precache is enabled for the app; addPrecacheResource returns early without
     * it.
     */
    private ResourceLoadPoint mResourceLoadPoint;

    /**
     * Traffic total sampled in onPageStarted; onPageFinished subtracts it from a fresh sample to
     * report what the page consumed.
     */
    private long mCurrentTrafficFlow;

    /**
     * Counts render process deaths that passed the device and SDK filters; never reset, so the
     * reloadTime limit spans this client's lifetime.
     */
    private int mRenderProcessGoneCalledCount = 0;

    private boolean mUsePrecache = false;

    /**
     * Set just before handing resources to UC so repeated index.html requests do not precache
     * again until clearPreCache resets it.
     */
    private volatile boolean mPreCacheAdded = false;

    /**
     * Read once at construction; exactly one shouldInterceptRequest overload forwards to the
     * client depending on it.
     */
    private boolean mUseRequestOverride;

    /**
     * Maps each requested URL to the UC response to precache; concurrent because it is filled and
     * cleared from different callbacks.
     */
    private Map mCacheResources;

    /**
     * Without a page there is no app to check, so precache stays disabled.
     */
    UCWebViewClientWrapper(APWebView webView, APWebViewClient client) {
        mAPView = webView;
        mClient = client;
        mUseRequestOverride = useRequestOverride();
    }

    UCWebViewClientWrapper(Page page, APWebView webView, APWebViewClient client) {
        this.mPage = page;
        this.mAPView = webView;
        this.mClient = client;
        mUseRequestOverride = useRequestOverride();
        // Precache is only considered for tiny apps.
        if (mPage != null && mPage.getApp() != null && mPage.getApp().isTinyApp()) {
            String appId = mPage.getApp().getAppId();
            JSONArray preCacheAppIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nebulax_uc_precache");
            // Enabled when the config array lists this app id or the literal "all"; for example
            // ["all"] turns it on for every tiny app.
            if (preCacheAppIds != null && (preCacheAppIds.contains(appId) || preCacheAppIds.contains("all"))) {
                mUsePrecache = true;
                mResourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create();
                mCacheResources = new ConcurrentHashMap();
            }
            // Independent of the precache list: any tiny app page clears the framework script from
            // UC's precache when this flag is true.
            boolean clearPreCache = RVProxy.get(RVConfigService.class).getConfigBoolean("ta_nebulax_uc_clear_precache", false);
            if (clearPreCache) {
                UCCore.clearPrecacheResources(new String[]{APPX_JS});
            }
        }
    }

    private long getTrafficFlow() {
        long traffic = 0;
        try {
            // Adds both halves of the UC traffic pair; any Throwable is logged and 0 returned, so
            // a failed sample skews the reported request size.
            traffic = UCCore.getTraffic().first + UCCore.getTraffic().second;
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "exception detail ", throwable);
        }
        return traffic;
    }

    /**
     * Converts the client's android.webkit response into a UC response; a null response stays null
     * so UC loads the resource itself. The new response gets a fresh header map holding only
     * no-cache and, with a page, a CORS origin derived from the page URI.
     */
    private WebResourceResponse handleShouldInterceptRequest(android.webkit.WebResourceResponse resp, String url) {
        WebResourceResponse ucWebResourceResponse = null;
        if (resp != null) {
            ucWebResourceResponse = new WebResourceResponse(resp.getMimeType(), resp.getEncoding(), resp.getData());
            Map<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put("Cache-Control", "no-cache");
            if (mPage != null) {
                responseHeaders.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(mPage.getPageURI()));
            }
            ucWebResourceResponse.setResponseHeaders(responseHeaders);
        }
        return ucWebResourceResponse;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        if (mClient != null) {
            mClient.doUpdateVisitedHistory(mAPView, s, b);
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message2) {
        if (mClient != null) {
            mClient.onFormResubmission(mAPView, message, message2);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        if (mClient != null) {
            mClient.onLoadResource(mAPView, s);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // Runs before the client check so the precache is released even when no client is
        // attached.
        clearPreCache();
        if (mClient != null) {
            long curFlow = getTrafficFlow();
            // For example, 1000 bytes sampled at start and 1500 at finish report 500.
            long requestSize = curFlow - mCurrentTrafficFlow;
            mClient.onPageFinished(mAPView, s, requestSize);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (mClient != null) {
            // Sampled only when a client exists, matching the condition under which onPageFinished
            // reads it.
            mCurrentTrafficFlow = getTrafficFlow();
            mClient.onPageStarted(mAPView, s, bitmap);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s2) {
        if (mClient != null) {
            mClient.onReceivedError(mAPView, i, s, s2);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s2) {
        if (mClient != null) {
            // The UC auth handler is wrapped so the client receives its own handler type.
            mClient.onReceivedHttpAuthRequest(mAPView, new UCHttpAuthHandlerWrapper(httpAuthHandler), s, s2);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        if (mClient != null) {
            // A missing response reports status 0 and a missing request an empty URL, so the
            // client is always called.
            int statusCode = response != null ? response.getStatusCode() : 0;
            String url = request != null ? request.getUrl().toString() : "";
            mClient.onReceivedHttpError(mAPView, statusCode, url);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mClient != null) {
            // The UC SSL handler is wrapped so the client decides proceed or cancel through its
            // own type.
            mClient.onReceivedSslError(mAPView, new UCSslErrorHandlerWrapper(sslErrorHandler), sslError);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        RVLogger.d(TAG, "onRenderProcessGone");
        // The config check runs first, so the crash counter increments even when there is no view
        // to reload. Returning true reports the death as handled; false leaves it to UC's default
        // handling.
        if (shouldRestoreRenderProcess() && mAPView != null) {
            RVLogger.d(TAG,"MRUCWebViewClient onRenderProcessGone");
            // reload the page shortly after the render process died
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The reload is posted to the main thread 100 ms later; the view is
                        // checked again there and reload failures are only logged.
                        if (mAPView != null) {
                            mAPView.reload();
                        }
                    } catch (Throwable throwable) {
                        RVLogger.w(TAG, "uc webview reload failed!", throwable);
                    }
                }
            }, 100);
            return true;
        }
        return false;
    }

    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {
        if (mClient != null) {
            mClient.onScaleChanged(mAPView, v, v1);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (mAPView != null) {
            mClient.onUnhandledKeyEvent(mAPView, keyEvent);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Without a client or a WebView this returns null, which lets UC load the resource
        // normally.
        if (mClient != null && webView != null) {
            // When the override flag is off, the string overload handles interception and this one
            // defers to the default behaviour.
            if (!mUseRequestOverride) {
                RVLogger.d(TAG,"shouldInterceptRequest not use new shouldInterceptRequest");
                return super.shouldInterceptRequest(webView, request);
            }
            if (request != null){
                Uri uri = request.getUrl();
                if (uri != null) {
                    String url = uri.toString();
                    // The UC request is wrapped so the client sees its own request type; the
                    // result then gets the fixed header set.
                    android.webkit.WebResourceResponse response = mClient.shouldInterceptRequest(mAPView, new UCWebResourceRequest(request));
                    return handleShouldInterceptRequest(response, url);
                }
            }
            return super.shouldInterceptRequest(webView, request);
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (mClient != null && webView != null) {
            // Mirror of the request overload: with the flag on, this one defers so the client is
            // not asked twice.
            if (mUseRequestOverride) {
                RVLogger.d(TAG,"shouldInterceptRequest use new shouldInterceptRequest");
                return super.shouldInterceptRequest(webView, url);
            }
            android.webkit.WebResourceResponse response = mClient.shouldInterceptRequest(mAPView, url);
            return handleShouldInterceptRequest(response, url);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        // With no client, key events are never consumed.
        return mClient != null && mClient.shouldOverrideKeyEvent(mAPView, keyEvent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // With no client, UC always handles the navigation itself.
        return mClient != null && mClient.shouldOverrideUrlLoading(mAPView, s);
    }

    // decides from remote config whether a crashed render process may be restored by reloading
    private boolean shouldRestoreRenderProcess() {
        // Expected config shape: "all" boolean, "deviceList" of "manufacturer#model#sdk" strings,
        // "sdkIntList" of integers and "reloadTime" integer. Checks run in that order and the
        // first match disables reloading.
        boolean shouldRestore = true;
        JSONObject disableConfig = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_ucDisableRenderProcessReload");
        boolean disableAll = JSONUtils.getBoolean(disableConfig, "all", false);
        if (disableAll) {
            shouldRestore = false;
            RVLogger.d(TAG,"disableRenderProcessReload all");
        } else {
            JSONArray deviceList = JSONUtils.getJSONArray(disableConfig, "deviceList", null);
            if (deviceList != null && !deviceList.isEmpty()) {
                String manufacturer = Build.MANUFACTURER;
                String deviceModel = Build.MODEL;
                String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
                // For example, a device reporting Maker, Model1 and API 29 matches the entry
                // "Maker#Model1#29" exactly; case and spacing must agree.
                String deviceCombine = manufacturer + "#" + deviceModel + "#" +sdkInt;
                for (int i = 0; i < deviceList.size(); i++) {
                    String device = deviceList.getString(i);
                    if (TextUtils.equals(deviceCombine, device)) {
                        RVLogger.d(TAG,"disableRenderProcessReload device " + deviceCombine);
                        return false;
                    }
                }
            }
            JSONArray sdkIntList = JSONUtils.getJSONArray(disableConfig, "sdkIntList", null);
            if (sdkIntList != null && !sdkIntList.isEmpty()) {
                for (int i = 0; i < sdkIntList.size(); i++) {
                    if(Build.VERSION.SDK_INT == sdkIntList.getIntValue(i)) {
                        RVLogger.d(TAG,"disableRenderProcessReload sdkint" + Build.VERSION.SDK_INT);
                        return false;
                    }
                }
            }
            // Default limit 3: the first three crashes that reach here return true, and the fourth
            // and later return false.
            int reloadTime = JSONUtils.getInt(disableConfig, "reloadTime", 3);
            mRenderProcessGoneCalledCount++;
            if (mRenderProcessGoneCalledCount > reloadTime) {
                RVLogger.d(TAG,"render process crash many times, do not restore");
                return false;
            } else {
                return true;
            }
        }
        // Reached only when "all" is true.
        return shouldRestore;
    }

    private boolean useRequestOverride() {
        // Only "yes", in any case, enables the request overload, and only on Lollipop or later;
        // null or empty config falls back to "no".
        String requestOverride = RVProxy.get(RVConfigService.class).getConfig("h5_ucRequestOverride", "no");
        if (TextUtils.isEmpty(requestOverride)) {
            requestOverride = "no";
        }
        return "yes".equalsIgnoreCase(requestOverride) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // hands the tiny app's core resources to the UC precache when its index.html is loaded
    void addPrecacheResource(String url) {
        // Skips when precache is off, there is no page, or resources were already handed to UC and
        // not yet cleared.
        if(!mUsePrecache || mPage == null || mPreCacheAdded) {
            return;
        }
        if (mCacheResources == null) {
            mCacheResources = new ConcurrentHashMap();
        }
        RVLogger.d(TAG,"ucprecache url:" + url);
        String path = UrlUtils.getPath(url);
        // Only a URL whose path ends in index.html triggers loading; for example "/index.html"
        // qualifies and "/page.html" does not.
        if (!TextUtils.isEmpty(path) && path.endsWith("index.html")) {
            AppModel appModel = mPage.getApp().getData(AppModel.class);
            if (appModel == null || appModel.getAppInfoModel() == null) {
                RVLogger.d(TAG, "ucprecache but appinfo model is null");
                return;
            }
            String vhost = appModel.getAppInfoModel().getVhost();
            if (TextUtils.isEmpty(vhost)) {
                RVLogger.d(TAG, "ucprecache but vHost is null");
                return;
            }
            if (mResourceLoadPoint == null) {
                RVLogger.d(TAG, "ucprecache but mResourceLoadPoint is null");
                return;
            }
            // The app's index.js sits under the vhost, while the appx stylesheet and script use
            // fixed URLs; each entry is keyed by the URL the page will request.
            String indexjs = FileUtils.combinePath(vhost, "index.js");
            Resource jsResource = mResourceLoadPoint.load(ResourceLoadContext.newBuilder()
                    .originUrl(indexjs)
                    .isMainDoc(false)
                    .build());
            // Resources that fail to load come back null and are skipped, so the map may hold any
            // subset.
            if (jsResource != null) {
                RVLogger.d(TAG,"put ucprecache " +indexjs);
                WebResourceResponse ucWebResourceResponse = new WebResourceResponse(jsResource.getMimeType(), jsResource.getEncoding(), jsResource.getStream());
                mCacheResources.put(indexjs, ucWebResourceResponse);
            }
            String afappxcss = "https://appx/af-appx.min.css";
            Resource cssResource = mResourceLoadPoint.load(ResourceLoadContext.newBuilder()
                    .originUrl(afappxcss)
                    .isMainDoc(false)
                    .build());
            if (cssResource != null) {
                WebResourceResponse ucWebResourceResponse = new WebResourceResponse(cssResource.getMimeType(), cssResource.getEncoding(), cssResource.getStream());
                RVLogger.d(TAG,"put ucprecache " + afappxcss);
                mCacheResources.put(afappxcss, ucWebResourceResponse);
            }
            Resource jsFrameworkResource = mResourceLoadPoint.load(ResourceLoadContext.newBuilder()
                    .originUrl(APPX_JS)
                    .isMainDoc(false)
                    .build());
            if (jsFrameworkResource != null) {
                WebResourceResponse ucWebResourceResponse = new WebResourceResponse(jsFrameworkResource.getMimeType(), jsFrameworkResource.getEncoding(), jsFrameworkResource.getStream());
                RVLogger.d(TAG,"put ucprecache " + APPX_JS);
                mCacheResources.put(APPX_JS, ucWebResourceResponse);
            }

            // Without the resources config only manifest.json is added; with it, each listed entry
            // is loaded instead and the manifest is not.
            JSONArray resourcesConfig = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nebulax_uc_precache_resources");
            if(resourcesConfig == null) {
                String manifestUrl = FileUtils.combinePath(vhost, "manifest.json");
                Resource manifestResource = mResourceLoadPoint.load(ResourceLoadContext.newBuilder()
                        .originUrl(manifestUrl)
                        .isMainDoc(false)
                        .build());
                if (manifestResource != null) {
                    WebResourceResponse ucWebResourceResponse = new WebResourceResponse(manifestResource.getMimeType(), manifestResource.getEncoding(), manifestResource.getStream());
                    RVLogger.d(TAG,"put ucprecache " + manifestUrl);
                    mCacheResources.put(manifestUrl, ucWebResourceResponse);
                }
            }
            else {
                for (int i = 0; i < resourcesConfig.size(); i++) {
                    String item = resourcesConfig.getString(i);
                    if(!TextUtils.isEmpty(item)) {
                        if(!item.toLowerCase().startsWith("https://")) {
                            item = FileUtils.combinePath(vhost, item);
                        }
                        Resource jsFileResource = mResourceLoadPoint.load(ResourceLoadContext.newBuilder()
                                .originUrl(item)
                                .isMainDoc(false)
                                .build());
                        if (jsFileResource != null) {
                            WebResourceResponse ucWebResourceResponse = new WebResourceResponse(jsFileResource.getMimeType(), jsFileResource.getEncoding(), jsFileResource.getStream());
                            RVLogger.d(TAG,"put ucprecache " + item);
                            mCacheResources.put(item, ucWebResourceResponse);
                        }
                    }
                }
            }
            // Nothing is sent to UC if every load failed; the flag is set before the call with a
            // maxAge of 30.
            if (!mCacheResources.isEmpty()) {
                Map<String, String> params = new HashMap<>();
                params.put("maxAge", "30");
                mPreCacheAdded = true;
                UCCore.precacheResources(mCacheResources, params);
            }
        }
    }

    void clearPreCache() {
        // Called from onPageFinished; it releases the keys from UC, allows the next index.html
        // request to precache again, and empties the map.
        if (mCacheResources != null && !mCacheResources.isEmpty()) {
            RVLogger.d(TAG, "clear ucprecache");
            UCCore.clearPrecacheResources((String[])mCacheResources.keySet().toArray(new String[3]));
            mPreCacheAdded = false;
            mCacheResources.clear();
        }
    }

}
