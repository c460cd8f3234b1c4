/*
 * Connects a page's web view callbacks to the engine's extension points and proxies. URL overrides
 * are decided by ShouldLoadUrlPoint, and resource requests are served through ResourceLoadPoint.
 * Errors go to H5WebClientProxy, and the page is marked ERROR through MRRender. When a page
 * finishes, the bridge script from WebRenderUtils.loadJsBridge is injected, then a posted task
 * marks the page FINISHED and notifies PageFinishedPoint. onWebViewEvent pairs a start event with
 * a later T2 event through the shared mPageStartLoadTime, so the start event must arrive first for
 * a render time to be reported.
 */
package com.mpaas.mriver.engine;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.engine.api.resources.ResourceSourceType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.proxy.PrepareNotifyProxy;
import com.mpaas.mriver.base.util.MRTinyAppUtil;
import com.mpaas.mriver.engine.extensions.page.PageFinishedContext;
import com.mpaas.mriver.engine.extensions.page.PageFinishedPoint;
import com.mpaas.mriver.engine.extensions.url.ShouldLoadUrlPoint;
import com.mpaas.mriver.engine.misc.proxy.H5WebClientProxy;
import com.mpaas.mriver.nebula.api.PageStatus;
import com.mpaas.mriver.nebula.api.webview.APHttpAuthHandler;
import com.mpaas.mriver.nebula.api.webview.APSslErrorHandler;
import com.mpaas.mriver.nebula.api.webview.APWebBackForwardList;
import com.mpaas.mriver.nebula.api.webview.APWebResourceRequest;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRWebViewClient implements APWebViewClient {
    private static final String TAG = "AriverEngine:WebViewClientImpl";

    /**
     * Event type codes compared in onWebViewEvent: the start type stores its timestamp, and the T2
     * type measures against that stored value.
     */
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_START = 4;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2 = 7;

    private Page mPage;
    /**
     * Reset to false in onPageStarted and set to true in onPageFinished; in this class it is read
     * only by the intercept log line.
     */
    private boolean mPageFinished;

    public MRWebViewClient(Page page) {
        mPage = page;
        mPageFinished = false;
    }

    @Override
    public void onReceivedSslError(APWebView apWebView, APSslErrorHandler apSslErrorHandler, SslError sslError) {
        // The SSL handler is passed to the proxy and never used here, so when no proxy is
        // registered nothing decides on the error; the page is marked ERROR either way.
        H5WebClientProxy h5WebClientProxy = RVProxy.get(H5WebClientProxy.class);
        if (h5WebClientProxy != null) {
            h5WebClientProxy.onReceivedSslError(mPage, apWebView, apSslErrorHandler, sslError);
        }

        updateStatus(PageStatus.ERROR);
    }

    /**
     * Does nothing when there is no page or its render is not an MRRender, so status updates are
     * best-effort.
     */
    private void updateStatus(int status) {
        if (mPage != null && mPage.getRender() instanceof MRRender) {
            ((MRRender)mPage.getRender()).updatePageStatus(status);
        }
    }

    public void onRelease() {

    }

    @Override
    public boolean shouldOverrideUrlLoading(APWebView webview, String s) {
        JSONObject request = new JSONObject();
        request.put("url", s);
        // When no extension answers, the default pass() result applies; the answers of registered
        // extensions are combined by DEFAULT_RESOLVER.
        ShouldLoadUrlPoint shouldLoadUrlPoint = ExtensionPoint.as(ShouldLoadUrlPoint.class).node(mPage).defaultValue(ShouldLoadUrlPoint.LoadResult.pass()).resolve(ShouldLoadUrlPoint.DEFAULT_RESOLVER).create();
        ShouldLoadUrlPoint.LoadResult loadResult = shouldLoadUrlPoint.shouldLoad(request, s, ShouldLoadUrlPoint.LoadType.SHOULD_OVERRIDE_URL_LOADING);
        // A null result from an extension is treated as pass, so the switch below never reads the
        // type of a null result.
        if (loadResult == null) {
            loadResult = ShouldLoadUrlPoint.LoadResult.pass();
        }
        boolean intercepted = false;

        RVLogger.d(TAG, "shouldLoadUrl result: " + loadResult);

        // Only INTERCEPT returns true, which stops the web view from loading the URL itself; every
        // other result type lets the load proceed.
        switch (loadResult.type) {
            case INTERCEPT:
                RVLogger.d(TAG, " shouldOverrideUrlLoading is intercept. mPageFinished =" + mPageFinished);
                intercepted = true;

                break;
            default:
                break;
        }

        return intercepted;
    }

    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView apWebView, String s, int i) {
        return false;
    }

    @Override
    public boolean shouldOverrideKeyEvent(APWebView apWebView, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webview, String s) {
        // The string-only callback has no request details, so the URL is parsed and treated as a
        // GET with no headers that is not for the main frame.
        return shouldInterceptRequest(webview, UrlUtils.parseUrl(s), "GET", null, false);
    }

    @Override
    public boolean shouldInterceptResponse(APWebView apWebView, HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webview, APWebResourceRequest request) {
        return shouldInterceptRequest(webview, request.getUrl(), request.getMethod(), request.getRequestHeaders(), request.isForMainFrame());
    }
    /**
     * Returns null to let the web view fetch the URL normally; otherwise it wraps the loaded
     * resource's MIME type, encoding and stream in a response.
     */
    private WebResourceResponse shouldInterceptRequest(APWebView webview, Uri requestUri, String method, Map<String, String> requestHeaders, boolean isForMainFrame) {

        ResourceLoadPoint loadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create();
        // The origin URL is the request URI's own string, and fallback resources are allowed.
        ResourceLoadContext context = ResourceLoadContext.newBuilder().uri(requestUri).originUrl(requestUri.toString()).isMainDoc(isForMainFrame).canUseFallback(true).build();
        Resource resource = loadPoint.load(context);
        if (resource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + resource);
            WebResourceResponse webResourceResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            // The check runs only for fallback resources, and only when the config value
            // "mr_enable_check_fallback" equals "yes", ignoring case. A fallback with an empty
            // byte array (not a null one) is reported to the proxy as an error with code 0 and an
            // empty description.
            if (resource.getSourceType() == ResourceSourceType.FALLBACK && "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_enable_check_fallback", ""))) {
                byte[] bytes = resource.getBytes();
                if (bytes != null && bytes.length == 0) {
                    H5WebClientProxy h5WebClientProxy = RVProxy.get(H5WebClientProxy.class);
                    if (h5WebClientProxy != null) {
                        h5WebClientProxy.onReceivedError(mPage, webview, 0, "", resource.getUrl());
                    }
                }
            }
            // Response headers can only be set on a WebResourceResponse from Lollipop on; the
            // allowed origin is derived from the page URI through UrlUtils.getCORSUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(mPage.getPageURI()));
                webResourceResponse.setResponseHeaders(headers);
            }
            return webResourceResponse;
        }
        return null;
    }

    @Override
    public void onTooManyRedirects(APWebView apWebView, Message message, Message message1) {
    }

    @Override
    public void onReceivedHttpError(APWebView webView, int i, String s) {
        // Unlike onReceivedError, an HTTP error is only forwarded to the proxy and does not change
        // the page status.
        RVLogger.d(TAG, "onReceivedHttpError: " + i + " " + s);
        H5WebClientProxy h5WebClientProxy = RVProxy.get(H5WebClientProxy.class);
        if (h5WebClientProxy != null) {
            h5WebClientProxy.onReceivedHttpError(mPage, webView, i, s);
        }
    }

    @Override
    public void onFormResubmission(APWebView webview, Message dontResend, Message resend) {

    }

    @Override
    public void doUpdateVisitedHistory(APWebView webview, String url, boolean isReload) {

    }

    @Override
    public void onReceivedError(APWebView webview, int errorCode, String description, String failingUrl) {
        RVLogger.d(TAG, "onReceivedError: " + errorCode + " " + description + " " + failingUrl);

        H5WebClientProxy h5WebClientProxy = RVProxy.get(H5WebClientProxy.class);
        if (h5WebClientProxy != null) {
            h5WebClientProxy.onReceivedError(mPage, webview, errorCode, description, failingUrl);
        }

        // The status is set after the proxy call, so the page is marked ERROR even if no proxy is
        // registered.
        updateStatus(PageStatus.ERROR);
    }

    @Override
    public void onPageStarted(APWebView apWebView, String url, Bitmap bitmap) {
        // Extensions are notified of the new URL before the finished flag is cleared.
        PageStartedPoint pageStartedPoint = ExtensionPoint.as(PageStartedPoint.class).node(mPage).create();
        pageStartedPoint.onStarted(url);
        mPageFinished = false;
    }

    @Override
    public void onPageFinished(APWebView webView, String url, long loadTime) {
        RVLogger.d(TAG, "onPageFinished " + url + " pageSize " + loadTime);
        mPageFinished = true;
        Map<String, String> params = new HashMap<String, String>();
        // The page's start params are copied to JSON so they can be serialized into the bridge
        // script.
        com.alibaba.fastjson.JSONObject startParams = BundleUtils.toJSONObject(mPage.getStartParams());
        String rawStartUrl = startParams.getString("url");
        // A start URL with a query string is URL-encoded, e.g. "a?b=1" becomes "a%3Fb%3D1".
        if (!TextUtils.isEmpty(rawStartUrl) && rawStartUrl.contains("?")) {
            startParams.put("url", URLEncoder.encode(rawStartUrl));
        }
        // loadJsBridge turns this entry into ";AlipayJSBridge.startupParams=<json>;" inside the
        // bridge script.
        params.put("startupParams", startParams.toString());
        String jsBridge = WebRenderUtils.loadJsBridge(params, mPage, mPage.getRender().getRenderId());
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + jsBridge);
        // The bridge is injected as a javascript: URL before the history lookup, so it is injected
        // even if the code below throws.
        webView.loadUrl("javascript:" + jsBridge);
        try {
            APWebBackForwardList webBackForwardList = webView.copyBackForwardList();
            int pageSize = 0;
            int pageIndex = 0;
            // If the web view returns no history list, the history size and index both stay 0.
            if (webBackForwardList != null) {
                pageSize = webBackForwardList.getSize();
                pageIndex = webBackForwardList.getCurrentIndex();
            }
            final PageFinishedContext pageFinishedContext = new PageFinishedContext();
            pageFinishedContext.url = url;
            pageFinishedContext.title = getPageTitle(webView, url);
            pageFinishedContext.historySize = pageSize;
            pageFinishedContext.pageIndex = pageIndex;
            pageFinishedContext.pageUpdated = false;

            // The handler is created on first use; a no-argument Handler binds to the looper of
            // the calling thread, so this callback must run on a looper thread. Posting delays the
            // FINISHED status and the PageFinishedPoint call until after this callback returns.
            if (mAsyncSendEventHandler == null) {
                mAsyncSendEventHandler = new Handler();
            }
            mAsyncSendEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The page is checked again because the posted task runs later.
                    if(mPage != null) {
                        updateStatus(PageStatus.FINISHED);
                        ExtensionPoint.as(PageFinishedPoint.class).node(mPage).create().onPageFinish(pageFinishedContext);
                    }
                }
            });
        } catch (Throwable e) {
            // Errors from the history copy, title lookup or posting are logged rather than thrown,
            // so a failure here skips the finish notification but leaves the injected bridge in
            // place.
            RVLogger.w(TAG, "onPageFinish invoke err", e);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView apWebView, APHttpAuthHandler apHttpAuthHandler, String s, String s1) {

    }

    @Override
    public void onReceivedLoginRequest(APWebView apWebView, String s, String s1, String s2) {

    }

    @Override
    public void onScaleChanged(APWebView apWebView, float v, float v1) {
    }

    @Override
    public boolean onRenderProcessGone(APWebView apWebView, boolean b) {
        return false;
    }

    @Override
    public void onFirstVisuallyRender(APWebView apWebView) {

    }

    @Override
    public void onUnhandledKeyEvent(APWebView apWebView, KeyEvent keyEvent) {

    }

    @Override
    public void onLoadResource(APWebView webview, String url) {

    }

    @Override
    public void onWebViewEvent(APWebView apWebView, int type, Object info) {
        Map<String, String> eventMap = new HashMap<String, String>();
        // Events are ignored when there is no page or app, before any timestamp is read.
        if (mPage == null || mPage.getApp() == null) {
            return;
        }
        eventMap.put("appId", mPage.getApp().getAppId());
        eventMap.put("appVer", mPage.getApp().getAppVersion());
        eventMap.put("appPage", mPage.getPageURI());
        if (info instanceof HashMap) {
            String startTs = "";
            // The "ts" value must be a decimal string, since it is parsed as a long.
            long ts = Long.valueOf(((HashMap<String, String>) info).get("ts"));
            RVLogger.d(TAG, "type: " + type + " " + ts);
            if (type == WEBVIEW_EVENT_TYPE_LOADING_STATUS_START) {
                mPageStartLoadTime = ts;
                return;
            }
            // T2 is reported only once a start time has been stored; e.g. a start ts of 1000 and a
            // T2 ts of 1450 give a renderTime of "450".
            if (type == WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2 && mPageStartLoadTime > 0) {
                boolean isFirstPage = false;
                try {
                    // The page counts as the first page when the app's active page is the page at
                    // index 0; any exception leaves the value false.
                    isFirstPage = ((mPage.getApp()).getActivePage() == (mPage.getApp()).getPageByIndex(0));
                } catch(Exception e) {
                    RVLogger.w(TAG, "", e);
                }
                long loadTime = ts - mPageStartLoadTime;
                eventMap.put("renderTime", Long.toString(loadTime));
                eventMap.put("renderTS", Long.toString(ts));
                eventMap.put("isFirstPage", Boolean.toString(isFirstPage));
                Bundle bundle = (mPage.getApp()).getStartParams();
                if (bundle != null) {
                    startTs = BundleUtils.getString(bundle, "miniapp_start_ts");
                    // The T2 timestamp is also written back into the app's start params as
                    // "mini_t2_ts".
                    bundle.putLong("mini_t2_ts", ts);
                }
                eventMap.put("miniappStartTS", startTs);
                MRTinyAppUtil.putStartData(eventMap, bundle);
                StringBuilder paramStr = new StringBuilder();
                boolean isFirst = true;
                // Pairs are joined as key=value with "^" separators, e.g. "appId=x^appVer=1";
                // their order follows HashMap iteration, so it is not fixed.
                for (String key : eventMap.keySet()) {
                    if(isFirst) {
                        isFirst = false;
                    } else {
                        paramStr.append("^");
                    }
                    paramStr.append(key).append("=").append(eventMap.get(key));
                }
                RVLogger.d(TAG, "loadTime: " + loadTime + " " + mPage.getPageURI());
                // The joined string is sent as the "MiniPage_Load_T2" APM event.
                RVProxy.get(PrepareNotifyProxy.class).apmEvent(
                        "MiniPage_Load_T2", null, null, null, paramStr.toString());
            }
        }
    }

    @Override
    public Map getRequestMap() {
        return null;
    }

    @Override
    public void onResourceFinishLoad(APWebView webview, String url, long loadTime) {
    }

    @Override
    public void onResourceResponse(APWebView webview, HashMap<String, String> headers) {

    }

    @Override
    public void onReceivedResponseHeader(String url, Map<String, List<String>> headers) {

    }

    @Override
    public String getJSBridge() {
        return null;
    }

    @Override
    public String getPageUrl() {
        // Returns null when the client has no page.
        if (null != mPage) {
            return mPage.getPageURI();
        }
        return null;
    }

    /**
     * Returns the web view's title, or null when the title is not useful. For example, the URL
     * ".../index.html" with the title "index.html" gives null, while the title "Home" is kept. A
     * null URL keeps the title unchanged.
     */
    private String getPageTitle(APWebView webview, String url) {
        String title = webview.getTitle();
        // a title that is just (part of) the url or a file name is dropped
        if (null != url && null != title) {
            boolean titlePartOfUrl = url.contains(title) || title.contains(".html") || title.contains(".htm");
            if(!titlePartOfUrl) {
                RVLogger.d(TAG, "!titlePartOfUrl");
            } else {
                title = null;
            }
        }
        return title;
    }

    /**
     * Created lazily by the first onPageFinished call and reused after that.
     */
    private Handler mAsyncSendEventHandler = null;
    /**
     * Stays 0 until a start event arrives, and is overwritten by each later one. It is volatile
     * because it is written and read across event callbacks.
     */
    private volatile long mPageStartLoadTime;
}
