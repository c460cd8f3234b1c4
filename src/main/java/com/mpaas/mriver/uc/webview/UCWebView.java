/*
 * Adapts a com.uc.webview WebView to the container's APWebView and APWebViewPerformance
 * interfaces. The constructor builds a WebViewEx subclass, and initUCWebView checks that the
 * engine is usable, throwing IllegalStateException if it is not, then configures it. Most
 * interface methods forward straight to the inner view, while clients, listeners, hit-test
 * results, back/forward lists and message ports are wrapped in adapter types. setWebViewClient
 * wires the engine's extension callbacks and creates the number keyboard, so the keyboard-related
 * methods do nothing until it has been called. loadUrl can also push a list of embed-view tags
 * from the project manifest into global UCSettings, and WebViewEx reports scroll events to the
 * callback and listener stored in this object.
 */
package com.mpaas.mriver.uc.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.nebula.api.webview.APDownloadListener;
import com.mpaas.mriver.nebula.api.webview.APHitTestResult;
import com.mpaas.mriver.nebula.api.webview.APWebBackForwardList;
import com.mpaas.mriver.nebula.api.webview.APWebChromeClient;
import com.mpaas.mriver.nebula.api.webview.APWebMessage;
import com.mpaas.mriver.nebula.api.webview.APWebMessagePort;
import com.mpaas.mriver.nebula.api.webview.APWebSettings;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;
import com.mpaas.mriver.nebula.api.webview.APWebViewListener;
import com.mpaas.mriver.nebula.api.webview.APWebViewPerformance;
import com.mpaas.mriver.nebula.api.webview.H5ScrollChangedCallback;
import com.mpaas.mriver.nebula.api.webview.IH5EmbedViewJSCallback;
import com.mpaas.mriver.nebula.api.webview.WebViewType;
import com.uc.webview.export.Build;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebMessagePort;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UCWebView implements APWebView, APWebViewPerformance {
    /**
     * Log tag shared by every RVLogger call in this class, including those in the inner classes.
     */
    public static final String TAG = "AriverEngine:UCWebView";
    /**
     * Process-wide flag, so the global font setting is applied only when the first instance is
     * initialised.
     */
    private static boolean sUcInitStuffDone = false;
    private Page mPage = null;
    private float mScale = 0f;
    private boolean mFirstWebView = false;
    /**
     * Embed-view tags that getPageRenderConfig leaves out of the config string it builds.
     */
    private final Set<String> mBlackList = new HashSet<String>() {
        {
            add("web-view");
            add("newembedbase");
            add("input");
        }
    };
    private final Set<String> mMiniWebViewHosts = new HashSet<String>();
    /**
     * Read by WebViewEx.coreOnScrollChanged; while null, scroll deltas are not reported.
     */
    private H5ScrollChangedCallback mH5ScrollChangedCallback;
    private WebView webView;
    private APWebSettings webSettings;
    /**
     * Set by setWebViewClient; destroy clears its pre-cache when it is present.
     */
    private UCWebViewClientWrapper mUcWebViewClient;
    /**
     * Consulted by WebViewEx for top over-scroll and detach events, and by getEmbedView to obtain
     * the embed view manager.
     */
    private APWebViewListener apWebViewListener;
    /**
     * One-way latch: disableCanGoBack sets it and nothing in this class resets it.
     */
    private boolean mDisableCanGoBack = false;
    /**
     * Last tag list pushed by loadUrl; it lets a repeat load with an unchanged manifest skip the
     * global update.
     */
    private String sLastEmbedViewConfigStr;
    /**
     * The result depends only on the manifest and mBlackList, not on the argument. It is the fixed
     * prefix followed by ",tag" for each allowed tag. For example, tags {map, video, input} give
     * the prefix plus ",map,video", in key-iteration order. With no manifest or no embed views,
     * only the prefix is returned.
     */
    private String getPageRenderConfig(String config) {
        StringBuilder inPageRenderConfig = new StringBuilder("0^^");
        RVManifest rvManifest = RVInitializer.getProjectManifest();
        if (rvManifest != null) {
            Map<String, EmbedViewMetaInfo> embedViewMetaInfoMap = rvManifest.getEmbedViews();
            if (embedViewMetaInfoMap != null) {
                for (String tag : embedViewMetaInfoMap.keySet()) {
                    if (!mBlackList.contains(tag)) {
                        inPageRenderConfig.append(",").append(tag);
                    }
                }
            }
        }
        RVLogger.d(TAG, "inPageRenderConfig:" + inPageRenderConfig);
        return inPageRenderConfig.toString();
    }
    /**
     * The flag is true unless the config value equals "no", ignoring case, so the empty default
     * gives true. Any Throwable from the config lookup or the engine is only logged.
     */
    private static void initExtraFontAdjust() {
        try {
            UCSettings.setGlobalBoolValue("ignore_descent_adjust",
                    !"no".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_ucExtralBiz_FontAdjust", "")));
        } catch (Throwable t) {
            RVLogger.e(TAG, "initExtraFontAdjust exception ", t);
        }
    }
    /**
     * The page may be null. Construction throws IllegalStateException when initUCWebView rejects
     * the engine.
     */
    public UCWebView(Context context, Page page) {
        mPage = page;
        webView = new WebViewEx(context);
        initUCWebView();
    }
    /**
     * Settings are wrapped before the checks, but a failed check throws, so no instance is
     * returned in that case.
     */
    private void initUCWebView() {
        webSettings = new UCWebSettings(webView);
        // A core type of 2 is refused outright.
        if (WebView.getCoreType() == 2) {
            RVLogger.e(TAG, "abort uc android webview.");
            throw new IllegalStateException("abort uc android webview.");
        } else if (webView.getUCExtension() == null) {
            throw new IllegalStateException("abort uc no extension.");
        }
        // Pins text zoom at 100% so the page text size does not follow the engine's scaling
        // default.
        webView.getSettings().setTextZoom(100);
        String appId = "";
        // The type defaults to 2 and becomes 1 for tiny apps. With no page or app, the bid ends in
        // "_2_" with an empty id; a tiny app with id 2021 gives a bid ending "_1_2021".
        int type = 2;
        if (mPage != null) {
            App app = mPage.getApp();
            if (app != null) {
                appId = app.getAppId();
            }
            if (app != null && app.isTinyApp()) {
                type = 1;
            }
        }
        webView.getSettings().setHighPriWpkBid("alipay_" + type + "_" + appId);
        // In debug builds the flag is turned off and then on, so debugging ends up enabled.
        if (RVKernelUtils.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(false);
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The flag is set before the call, and initExtraFontAdjust catches its own errors, so it
        // never runs twice.
        if (!sUcInitStuffDone) {
            sUcInitStuffDone = true;
            initExtraFontAdjust();
        }
    }
    @Override
    public void addJavascriptInterface(Object jsInterface, String jsCmdLl) {
        webView.addJavascriptInterface(jsInterface, jsCmdLl);
    }
    @Override
    public boolean canGoBack() {
        // After disableCanGoBack this reports false whatever the history holds, although goBack
        // itself is still forwarded.
        if (mDisableCanGoBack) {
            return false;
        }
        return webView.canGoBack();
    }
    @Override
    public boolean canGoBackOrForward(int i) {
        return webView.canGoBackOrForward(i);
    }
    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }
    @Override
    public Picture capturePicture() {
        return webView.capturePicture();
    }
    @Override
    public void clearCache(boolean b) {
        webView.clearCache(b);
    }
    @Override
    public void clearFormData() {
        webView.clearFormData();
    }
    @Override
    public void clearHistory() {
        webView.clearHistory();
    }
    @Override
    public void clearSslPreferences() {
        // Any Throwable from the engine is logged instead of propagating to the caller.
        try {
            webView.clearSslPreferences();
        } catch (Throwable t) {
            RVLogger.e(TAG, "clearSslPreferences exception ", t);
        }
    }
    @Override
    public APWebBackForwardList copyBackForwardList() {
        // The engine's null result passes through as null; otherwise the list is wrapped for the
        // interface.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null) {
            return new UCWebBackForwardList(webBackForwardList);
        }
        return null;
    }
    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        // Expects a two-port channel; any Throwable, including a shorter array, yields null.
        try {
            WebMessagePort[] webMessagePorts = webView.createWebMessageChannel();
            return new APWebMessagePort[]{new UCWebMessagePort(webMessagePorts[0]), new UCWebMessagePort(webMessagePorts[1])};
        } catch (Throwable t) {
            return null;
        }
    }
    @Override
    public void destroy() {
        // The keyboard only exists after setWebViewClient. The pre-cache is cleared before the
        // engine view is destroyed, and the object should not be used afterwards.
        if(mUCNumberInputKeyboard != null) {
            mUCNumberInputKeyboard.destroy();
        }
        if (mUcWebViewClient != null) {
            mUcWebViewClient.clearPreCache();
        }
        webView.destroy();
    }
    @Override
    public void disableCanGoBack() {
        mDisableCanGoBack = true;
    }
    @Override
    public void disableScroll() {
        // Latch read by WebViewEx.coreOverScrollBy, which then refuses every over-scroll.
        mDisableScroll = true;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return webView.dispatchKeyEvent(keyEvent);
    }
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }
    @Override
    public void execJavaScript4EmbedView(String jscode, IH5EmbedViewJSCallback ih5EmbedViewJSCallback) {
    }
    @Override
    public void flingScroll(int vx, int vy) {
        webView.flingScroll(vx, vy);
    }
    @Override
    public void freeMemory() {
    }
    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }
    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }
    @Override
    public int getContentWidth() {
        return 0;
    }
    @Override
    public boolean getCurrentPageSnapshot(Rect r, Rect r1, Bitmap b, boolean flag, int i) {
        // Goes through the extension that initUCWebView required to be non-null.
        return webView.getUCExtension().getCurrentPageSnapshot(r, r1, b, flag, i);
    }
    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }
    @Override
    public APHitTestResult getHitTestResult() {
        // Returns null when the engine has no result; otherwise the result is wrapped in
        // ProxyHitTestResult.
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) {
            return null;
        }
        return new ProxyHitTestResult(hitTestResult);
    }
    @Override
    public String[] getHttpAuthUsernamePassword(String s, String s1) {
        return webView.getHttpAuthUsernamePassword(s, s1);
    }
    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }
    @Override
    public int getProgress() {
        return webView.getProgress();
    }
    @Override
    public float getScale() {
        // Returns the value last passed to setScale (0 until then), not the engine's live zoom.
        return mScale;
    }
    @Override
    public int getScrollY() {
        // Reads the scroll offset from the engine's core view, and gives 0 when it is absent.
        if (webView != null && webView.getCoreView() != null) {
            return webView.getCoreView().getScrollY();
        }
        return 0;
    }
    @Override
    public APWebSettings getSettings() {
        return webSettings;
    }
    @Override
    public void getStartupPerformanceStatistics(ValueCallback<String> valueCallback) {
    }
    @Override
    public String getTitle() {
        return webView.getTitle();
    }
    @Override
    public WebViewType getType() {
        return WebViewType.THIRD_PARTY;
    }
    @Override
    public String getUrl() {
        return webView.getUrl();
    }
    @Override
    public String getVersion() {
        // The engine version name and core build time joined with an underscore.
        return Build.Version.NAME + "_" + Build.CORE_TIME;
    }
    @Override
    public View getView() {
        return webView;
    }
    @Override
    public void goBack() {
        webView.goBack();
    }
    @Override
    public void goBackOrForward(int i) {
        webView.goBackOrForward(i);
    }
    @Override
    public void goForward() {
        webView.goForward();
    }
    /**
     * Created in setWebViewClient; null until then.
     */
    private UCNumberInputKeyboard mUCNumberInputKeyboard;
    /**
     * Returns false when no keyboard has been created yet.
     */
    public boolean hideKeyboard() {
        if (mUCNumberInputKeyboard != null) {
            return mUCNumberInputKeyboard.hideAllkeyboard();
        }
        return false;
    }
    @Override
    public void invokeZoomPicker() {
        webView.invokeZoomPicker();
    }
    @Override
    public boolean isFirstCreateWebview() {
        return mFirstWebView;
    }
    @Override
    public boolean isPaused() {
        return false;
    }
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
    @Override
    public void loadUrl(final String url) {
        // The embed step runs only when the config value is "yes", ignoring case, and the URL
        // starts with "http", which also matches https. The update is handed to runOnMain, and the
        // load below does not wait for it.
        String embedMode = RVProxy.get(RVConfigService.class).getConfig("mr_uc_embed_type", "");
        if ("yes".equalsIgnoreCase(embedMode) && url != null && url.startsWith("http")) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    String config = getPageRenderConfig(url);
                    // The update is pushed when the config is null, when nothing has been pushed
                    // yet, or when it differs. The first http load pushes it, and a second load
                    // with the same manifest skips it.
                    if(config == null || sLastEmbedViewConfigStr == null || !TextUtils.equals(sLastEmbedViewConfigStr, config)){
                        RVLogger.d(TAG, "loadUrl setInPageRenderConfig: " + config);
                        sLastEmbedViewConfigStr = config;
                        // This is a global engine setting rather than per-view state, so it
                        // affects other instances as well.
                        UCSettings.updateBussinessInfo(1,1, "crwp_hybrid_render_embed_view_enable_list", config);
                    }
                }
            });
        }
        webView.loadUrl(url);
    }
    @Override
    public void loadUrl(String s, Map<String, String> map) {
        webView.loadUrl(s, map);
    }
    @Override
    public void onPause() {
        webView.onPause();
    }
    @Override
    public void onResume() {
        // Resuming an engine view that has already been destroyed is skipped.
        if (webView.isDestroied()) {
            return;
        }
        webView.onResume();
    }
    @Override
    public boolean overlayHorizontalScrollbar() {
        return true;
    }
    @Override
    public boolean overlayVerticalScrollbar() {
        return false;
    }
    @Override
    public boolean pageDown(boolean bottom) {
        return webView.pageDown(bottom);
    }
    @Override
    public boolean pageUp(boolean top) {
        return webView.pageUp(top);
    }
    @Override
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }
    @Override
    public void postWebMessage(APWebMessage message, Uri targetOrigin) {
        // Ports are unwrapped by casting to UCWebMessagePort. Any Throwable, including a port from
        // another implementation, drops the message silently. When no ports are given, the engine
        // receives a null array.
        try {
            WebMessagePort[] messagePorts = null;
            APWebMessagePort[] apWebMessagePorts = message.getPorts();
            if (apWebMessagePorts != null) {
                messagePorts = new WebMessagePort[apWebMessagePorts.length];
                for (int i = 0; i < apWebMessagePorts.length; i++) {
                    messagePorts[i] = ((UCWebMessagePort) apWebMessagePorts[i]).getWebMessagePort();
                }
            }
            WebMessage ucWebMsg = new WebMessage(message.getData(), messagePorts);
            webView.postWebMessage(ucWebMsg, targetOrigin);
        } catch (Throwable t) {
            //catch and ignore.
        }
    }
    @Override
    public void reload() {
        webView.reload();
    }
    @Override
    public void removeJavascriptInterface(String jsCmdLl) {
        webView.removeJavascriptInterface(jsCmdLl);
    }
    @Override
    public APWebBackForwardList restoreState(Bundle bundle) {
        // Same null-or-wrap handling as copyBackForwardList.
        WebBackForwardList webBackForwardList = webView.restoreState(bundle);
        if (webBackForwardList != null) {
            return new UCWebBackForwardList(webBackForwardList);
        }
        return null;
    }
    @Override
    public void savePassword(String host, String username, String pwd) {
        //Do nothing.
    }
    @Override
    public APWebBackForwardList saveState(Bundle bundle) {
        // Same null-or-wrap handling as copyBackForwardList.
        WebBackForwardList webBackForwardList = webView.saveState(bundle);
        if (webBackForwardList != null) {
            return new UCWebBackForwardList(webBackForwardList);
        }
        return null;
    }
    /**
     * Blurs the focused page element through a javascript: URL. Calling the engine's loadUrl
     * directly avoids this class's embed-config step, and errors are logged.
     */
    public void sendBlurToFocusElement() {
        try {
            if (webView != null) {
                webView.loadUrl("javascript:document.activeElement && document.activeElement.blur()");
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "sendBlurToFocusElement" , t);
        }
    }
    @Override
    public void setAPWebViewListener(APWebViewListener webViewListener) {
        this.apWebViewListener = webViewListener;
    }
    @Override
    public void setDownloadListener(APDownloadListener downloadListener) {
        // A null listener clears the engine's listener; otherwise it is wrapped.
        if (downloadListener == null) {
            webView.setDownloadListener(null);
        } else {
            webView.setDownloadListener(new UCDownloadListenerWrapper(downloadListener));
        }
    }
    @Override
    public void setHorizontalScrollBarEnabled(boolean b) {
        webView.setHorizontalScrollBarEnabled(b);
    }
    @Override
    public void setHorizontalScrollbarOverlay(boolean b) {
        //Do nothing.
    }
    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String account, String pwd) {
        webView.setHttpAuthUsernamePassword(host, realm, account, pwd);
    }
    @Override
    public void setInitialScale(int i) {
        webView.setInitialScale(i);
    }
    public void setKeyboardType(String keyboardType, App app) {
        // Does nothing until setWebViewClient has created the keyboard.
        if (mUCNumberInputKeyboard != null) {
            mUCNumberInputKeyboard.setKeyboardType(keyboardType, app);
        }
    }
    @Override
    public void setNetworkAvailable(boolean b) {
        webView.setNetworkAvailable(b);
    }
    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback h5ScrollChangedCallback) {
        this.mH5ScrollChangedCallback = h5ScrollChangedCallback;
    }
    @Override
    public void setScale(float scale) {
        this.mScale = scale;
    }
    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        webView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }
    @Override
    public void setVerticalScrollbarOverlay(boolean b) {
        webView.setVerticalScrollbarOverlay(b);
    }
    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        // A null client clears the engine's client; otherwise the wrapper receives this object
        // along with the client.
        if (client == null) {
            webView.setWebChromeClient(null);
        } else {
            webView.setWebChromeClient(new UCWebChromeClientWrapper(this, client));
        }
    }
    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // A static engine call, so it affects every engine view in the process.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }
    @Override
    public void setWebViewClient(final APWebViewClient apWebViewClient) {
        if (apWebViewClient == null) {
            return;
        }
        mUcWebViewClient = new UCWebViewClientWrapper(mPage, this, apWebViewClient);
        webView.setWebViewClient(mUcWebViewClient);
        // Forwards the extension callbacks to the APWebViewClient, passing this wrapper instead of
        // the engine view.
        webView.getUCExtension().setClient(new UCClient() {
            @Override
            public void onResourceDidFinishLoading(String url, long contentLength) {
                apWebViewClient.onResourceFinishLoad(UCWebView.this, url, contentLength);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s, int i) {
                return apWebViewClient.shouldOverrideUrlLoadingForUC(UCWebView.this, s, i);
            }
            @Override
            public void onReceivedDispatchResponse(HashMap<String, String> map) {
                apWebViewClient.onResourceResponse(UCWebView.this, map);
            }
            @Override
            public boolean onWillInterceptResponse(HashMap<String, String> map) {
                return apWebViewClient.shouldInterceptResponse(UCWebView.this, map);
            }
            @Override
            public void onFirstVisuallyNonEmptyDraw() {
                apWebViewClient.onFirstVisuallyRender(UCWebView.this);
            }
            @Override
            public void onWebViewEvent(WebView webView, int i, Object o) {
                apWebViewClient.onWebViewEvent(UCWebView.this, i, o);
            }
            @Override
            public void onSaveFormDataPrompt(int i, ValueCallback<Boolean> valueCallback) {
                // Form-data save prompts are always answered with false.
                valueCallback.onReceiveValue(false);
            }
            @Override
            public IEmbedView getEmbedView(EmbedViewConfig embedViewConfig, IEmbedViewContainer viewContainer) {
                RVLogger.d(TAG, "getEmbedView viewid " + viewContainer + " mType= " +embedViewConfig.mType + "mIsCurrentPage= "+embedViewConfig.mIsCurrentPage);
                // Embed views for the current page are built by EmbedViewUtils from the listener's
                // embed view manager; all other requests fall back to the default UCClient
                // behaviour.
                if(embedViewConfig.mIsCurrentPage){
                    RVLogger.d(TAG, "UCWebView getEmbedView for NebulaX!!!");
                    return EmbedViewUtils.getIEmbedViewForMR(apWebViewListener.getEmbedViewManager(), embedViewConfig, viewContainer);
                } else {
                    RVLogger.d(TAG, "UCWebView onEmbedView !embedViewConfig.mIsCurrentPage return super");
                    return super.getEmbedView(embedViewConfig, viewContainer);
                }
            }
        });
        mUCNumberInputKeyboard = new UCNumberInputKeyboard(this);
        webView.getUCExtension().setSoftKeyboardListener(mUCNumberInputKeyboard);
        // Tagging the engine view with this wrapper lets code that only holds the view find the
        // adapter.
        webView.setTag(this);
    }
    @Override
    public void stopLoading() {
        webView.stopLoading();
    }
    @Override
    public boolean zoomIn() {
        return webView.zoomIn();
    }
    @Override
    public boolean zoomOut() {
        return webView.zoomOut();
    }
    private boolean mDisableScroll = false;
    /**
     * A non-static inner class, so it reads the outer instance's scroll callback, scroll latch and
     * listener.
     */
    private final class WebViewEx extends WebView {
        private WebViewEx(Context context) {
            super(context);
        }
        @Override
        public final void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
            // Reports deltas, not positions: t=300 with oldt=250 gives onScroll(0, 50). The
            // callback runs before the engine's own handling.
            if (mH5ScrollChangedCallback != null) {
                mH5ScrollChangedCallback.onScroll(l - oldl, t - oldt);
            }
            super.coreOnScrollChanged(l, t, oldl, oldt);
        }
        @Override
        public final boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // Returning false without calling super means no over-scroll happens while scrolling
            // is disabled.
            if (mDisableScroll) {
                return false;
            }
            // A pull past the top (deltaY -12 at scrollY 0) goes to the listener, whose answer is
            // returned and the engine's handling is skipped. A downward drag or a pull from
            // mid-page goes to super.
            if (deltaY < 0 && scrollY == 0 && apWebViewListener != null) {
                return apWebViewListener.overScrollBy(deltaX, deltaY, scrollX, scrollY);
            }
            return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        @Override
        protected final void onDetachedFromWindow() {
            // The engine detaches first. Listener exceptions are caught and logged at debug level
            // so detachment still completes.
            super.onDetachedFromWindow();
            try {
                if (apWebViewListener != null) {
                    apWebViewListener.onDetachedFromWindow();
                }
            } catch (Exception e) {
                RVLogger.d(TAG, "apWebViewListener.onDetachedFromWindow error" + e.getMessage());
            }

        }
    }
    /**
     * Exposes the engine's hit-test result through the container interface, forwarding extra and
     * type unchanged.
     */
    private class ProxyHitTestResult implements APHitTestResult {
        WebView.HitTestResult mUCHitTestResult;
        ProxyHitTestResult(WebView.HitTestResult ucHitTestResult) {
            mUCHitTestResult = ucHitTestResult;
        }
        @Override
        public String getExtra() {
            return mUCHitTestResult.getExtra();
        }
        @Override
        public int getType() {
            return mUCHitTestResult.getType();
        }
    }
}
