/*
 * Presents a Cube-rendered page through the H5 web view adapter interface, so H5 container code
 * can drive it like a web view. The constructor stamps the page data with the start URL and a
 * fresh random token. The owner then supplies a context, a bridge and a legacy Cube client through
 * the three setters. The only active path is loadUrl(String), which wraps its argument as a script
 * and sends it over the bridge to the view. getView, getUrl, getWebViewClient and the user agent
 * getter read from the held objects, and most other members take no action or return null, false,
 * zero or an empty value.
 */
package com.alipay.mobile.nebulax.engine.cube.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.cube.util.UserAgentBuilder;

import java.util.Map;
import java.util.UUID;

/**
 * Has no web engine of its own: every answer comes either from the NXView, H5Page, bridge and
 * client it was given, or is a fixed default.
 */
public class LegacyCubeH5WebViewAdapter implements NXH5WebViewAdapter {

    /**
     * Log tag for both NXLogger calls in loadUrl(String), so the messages about forwarded scripts
     * can be filtered together.
     */
    private static final String TAG = "NebulaXEngine.LegacyCubeH5WebViewAdapter";

    /**
     * Set once in the constructor and read by getH5Page and getUrl. It must be non-null, because
     * the constructor calls getPageData on it straight away.
     */
    private H5Page h5Page;

    /**
     * Read only by getUserAgentString in the settings object. Until setContext is called, that
     * method passes null to the user agent builder.
     */
    private Context context;

    /**
     * Source of the real view for getView and of the start params for the user agent. getView
     * tolerates null here, but getUserAgentString needs it non-null.
     */
    private NXView nxView;

    /**
     * Carries scripts from loadUrl(String) to the view. It must be set through setBridge before
     * loadUrl is called with non-empty text.
     */
    private NXBridge bridge;

    /**
     * Returned as-is by getWebViewClient, and null until setWebViewClientAdapter is called.
     */
    private LegacyCubeWebViewClient webViewClient;

    /**
     * If the page has page data, its URL is copied from the params' "url" entry and a new random
     * UUID becomes the page token. Two adapters opened on the same URL therefore still get
     * distinct tokens. With no page data, nothing is written.
     */
    public LegacyCubeH5WebViewAdapter(NXView nxView, H5Page h5Page) {
        this.nxView = nxView;
        this.h5Page = h5Page;
        H5PageData h5PageData = h5Page.getPageData();
        if (h5PageData != null) {
            h5PageData.setPageUrl(H5Utils.getString(h5Page.getParams(), "url"));
            h5PageData.setPageToken(UUID.randomUUID().toString());
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBridge(NXBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Takes the concrete legacy Cube client rather than an APWebViewClient. This object, not the
     * one passed to setWebViewClient, is what getWebViewClient hands back.
     */
    public void setWebViewClientAdapter(LegacyCubeWebViewClient advancedWebViewClient) {
        this.webViewClient = advancedWebViewClient;
    }

    /**
     * Ignored: nothing in this class reads the embed popup flag.
     */
    @Override
    public void init(boolean supportEmbedPopup) {

    }

    /**
     * Ignored, so no APWebViewListener callbacks are ever made from here.
     */
    @Override
    public void setAPWebViewListener(APWebViewListener APWebViewListener) {

    }

    @Override
    public void setH5OverScrollListener(H5OverScrollListener listener) {

    }

    /**
     * Ignored. An APWebViewClient installed here never comes back from getWebViewClient, which
     * returns the legacy Cube client instead.
     */
    @Override
    public void setWebViewClient(APWebViewClient webViewClient) {

    }

    /**
     * Ignored, and getWebChromeClient returns null whatever was passed.
     */
    @Override
    public void setWebChromeClient(APWebChromeClient webChromeClient) {

    }

    @Override
    public void setDownloadListener(APDownloadListener listener) {

    }

    /**
     * Releases nothing: the NXView, bridge and client references stay in place after this call.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void setScale(float scale) {

    }

    /**
     * Ignored: raw content cannot be loaded through this adapter. loadUrl(String) is the one
     * loader that forwards anything.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {

    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

    }

    /**
     * Treats the argument as script source, not as an address. For example,
     * loadUrl("javascript:foo()") sends params {"script":"javascript:foo()"} under
     * evaluateScriptInPageContext with the text unchanged. Null or empty input is logged and
     * dropped before the bridge is touched.
     */
    @Override
    public void loadUrl(String url) {


        NXLogger.d(TAG , "cube evaluate script in pageContext  = " + url );
        if (TextUtils.isEmpty(url)){
            NXLogger.d(TAG , "cube evaluate script in pageContext  is  empty ,return  "  );
            return;
        }

        // A JSONException is logged and swallowed here, so loadUrl never throws it to its caller.
        try {
            JSONObject params = new JSONObject();
            params.put("script" , url);
            // The third argument is null, so no reply from the view is handled on this side.
            bridge.sendToView(MethodDef ,params ,null  );
        }catch (JSONException e){
            NXLogger.e(TAG , "cube evaluate script exception " , e);
        }
    }

    /**
     * Bridge method name used by loadUrl(String) for every forwarded script.
     */
    private static  final  String  MethodDef = "evaluateScriptInPageContext";
    /**
     * Does nothing with either argument, so only the single-argument loadUrl reaches the bridge.
     */
    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {

    }

    /**
     * Lifecycle calls are ignored. isPaused stays false no matter how onPause and onResume were
     * called.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Reports index 0 on every call, because nothing here tracks more than one view.
     */
    @Override
    public int getWebViewIndex() {
        return 0;
    }

    /**
     * Returns the NXView's own view, or null when no NXView was given, so callers must handle a
     * null view.
     */
    @Override
    public View getView() {
        if (nxView != null){
            return nxView.getView();
        }
        return null;
    }

    /**
     * No hit testing is done; the result is null on every call.
     */
    @Override
    public APHitTestResult getHitTestResult() {
        return null;
    }

    /**
     * No inner APWebView exists behind this adapter, so callers get null.
     */
    @Override
    public APWebView getInternalContentView() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Read from the H5Page on each call, not from the URL the constructor copied into the page
     * data. It returns null only when no page was passed.
     */
    @Override
    public String getUrl() {
        if (getH5Page() != null) {
            return getH5Page().getUrl();
        }

        return null;
    }

    @Override
    public H5Page getH5Page() {
        return this.h5Page;
    }

    /**
     * Returns null and does not fall back to the page URL that getUrl reports.
     */
    @Override
    public String getOriginalUrl() {
        return null;
    }

    /**
     * Returns null rather than a WebViewType, so callers that switch on the type must guard
     * against null.
     */
    @Override
    public WebViewType getType() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void reload() {

    }

    /**
     * No navigation history exists. Every can-go query returns false, and the matching go methods
     * below do nothing.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void goBack() {

    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void goForward() {

    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public void goBackOrForward(int steps) {

    }

    /**
     * Nothing is saved: outState is left untouched and null is returned. restoreState likewise
     * reads nothing.
     */
    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return null;
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        return null;
    }

    /**
     * Returns false, reporting that no scroll happened; pageUp below behaves the same.
     */
    @Override
    public boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public boolean pageUp(boolean top) {
        return false;
    }

    /**
     * Builds a new anonymous settings object on every call, so no value can survive from one
     * instance to the next. Every setter in it is ignored, and every getter except
     * getUserAgentString returns false, zero or null.
     */
    @Override
    public APWebSettings getSettings() {
        return  new APWebSettings() {
            @Override
            public void setAllowUniversalAccessFromFileURLs(boolean allow) {

            }

            @Override
            public boolean getAllowUniversalAccessFromFileURLs() {
                return false;
            }

            @Override
            public void setAllowFileAccess(boolean allow) {

            }

            @Override
            public boolean getAllowFileAccess() {
                return false;
            }

            @Override
            public void setLoadWithOverviewMode(boolean overview) {

            }

            @Override
            public boolean getLoadWithOverviewMode() {
                return false;
            }

            // Ignored: the user agent cannot be overridden, because the getter below rebuilds it
            // on every call.
            @Override
            public void setUserAgentString(String userAgent) {

            }

            // The one live setting. The agent string is rebuilt from context and nxView's start
            // params on each call, with false as the third argument.
            @Override
            public String getUserAgentString() {
                return UserAgentBuilder.getUserAgent(context, nxView.getStartParams(), false);
            }

            @Override
            public void setBuiltInZoomControls(boolean enabled) {

            }

            @Override
            public boolean getBuiltInZoomControls() {
                return false;
            }

            @Override
            public void setSupportZoom(boolean enabled) {

            }

            @Override
            public boolean supportZoom() {
                return false;
            }

            @Override
            public void setDisplayZoomControls(boolean enabled) {

            }

            @Override
            public boolean getDisplayZoomControls() {
                return false;
            }

            @Override
            public void setLoadsImagesAutomatically(boolean flag) {

            }

            @Override
            public boolean getLoadsImagesAutomatically() {
                return false;
            }

            @Override
            public void setJavaScriptEnabled(boolean flag) {

            }

            @Override
            public boolean getJavaScriptEnabled() {
                return false;
            }

            @Override
            public void setPluginState(APWebSettings.PluginState state) {

            }

            @Override
            public APWebSettings.PluginState getPluginState() {
                return null;
            }

            @Override
            public void setDatabasePath(String databasePath) {

            }

            @Override
            public String getDatabasePath() {
                return null;
            }

            @Override
            public void setDatabaseEnabled(boolean flag) {

            }

            @Override
            public boolean getDatabaseEnabled() {
                return false;
            }

            @Override
            public void setCacheMode(int mode) {

            }

            // Returns 0 as a fixed value; setCacheMode above does not change it.
            @Override
            public int getCacheMode() {
                return 0;
            }

            @Override
            public void setDomStorageEnabled(boolean flag) {

            }

            @Override
            public boolean getDomStorageEnabled() {
                return false;
            }

            @Override
            public void setSaveFormData(boolean save) {

            }

            @Override
            public boolean getSaveFormData() {
                return false;
            }

            @Override
            public void setSavePassword(boolean save) {

            }

            @Override
            public boolean getSavePassword() {
                return false;
            }

            @Override
            public void setDefaultTextEncodingName(String encoding) {

            }

            @Override
            public String getDefaultTextEncodingName() {
                return null;
            }

            @Override
            public void setLayoutAlgorithm(APWebSettings.LayoutAlgorithm l) {

            }

            @Override
            public APWebSettings.LayoutAlgorithm getLayoutAlgorithm() {
                return null;
            }

            @Override
            public String getStandardFontFamily() {
                return null;
            }

            @Override
            public void setStandardFontFamily(String font) {

            }

            @Override
            public void setMediaPlaybackRequiresUserGesture(boolean require) {

            }

            @Override
            public boolean getMediaPlaybackRequiresUserGesture() {
                return false;
            }

            @Override
            public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {

            }

            @Override
            public boolean getJavaScriptCanOpenWindowsAutomatically() {
                return false;
            }

            @Override
            public void setSupportMultipleWindows(boolean support) {

            }

            @Override
            public boolean supportMultipleWindows() {
                return false;
            }

            @Override
            public void setBlockNetworkImage(boolean flag) {

            }

            @Override
            public boolean getBlockNetworkImage() {
                return false;
            }

            @Override
            public void setAppCacheEnabled(boolean flag) {

            }

            @Override
            public void setAppCachePath(String appCachePath) {

            }

            @Override
            public void setGeolocationDatabasePath(String databasePath) {

            }

            @Override
            public void setGeolocationEnabled(boolean flag) {

            }

            @Override
            public void setDefaultFontSize(int size) {

            }

            @Override
            public int getDefaultFontSize() {
                return 0;
            }

            @Override
            public void setSerifFontFamily(String font) {

            }

            @Override
            public String getSerifFontFamily() {
                return null;
            }

            @Override
            public void setSansSerifFontFamily(String font) {

            }

            @Override
            public String getSansSerifFontFamily() {
                return null;
            }

            @Override
            public void setFixedFontFamily(String font) {

            }

            @Override
            public String getFixedFontFamily() {
                return null;
            }

            @Override
            public void setCursiveFontFamily(String font) {

            }

            @Override
            public String getCursiveFontFamily() {
                return null;
            }

            @Override
            public void setFantasyFontFamily(String font) {

            }

            @Override
            public String getFantasyFontFamily() {
                return null;
            }

            @Override
            public void setEnableFastScroller(boolean value) {

            }

            @Override
            public void setMinimumFontSize(int size) {

            }

            @Override
            public int getMinimumFontSize() {
                return 0;
            }

            @Override
            public void setMinimumLogicalFontSize(int size) {

            }

            @Override
            public int getMinimumLogicalFontSize() {
                return 0;
            }

            @Override
            public void setDefaultFixedFontSize(int size) {

            }

            @Override
            public int getDefaultFixedFontSize() {
                return 0;
            }

            @Override
            public void setNeedInitialFocus(boolean flag) {

            }

            @Override
            public void setUseWideViewPort(boolean use) {

            }

            @Override
            public boolean getUseWideViewPort() {
                return false;
            }

            @Override
            public void setAllowFileAccessFromFileURLs(boolean allow) {

            }

            @Override
            public boolean getAllowFileAccessFromFileURLs() {
                return false;
            }

            @Override
            public void setPageCacheCapacity(int pageCacheCapacity) {

            }

            // Returns null and ignores its context, unlike getUserAgentString, which builds a
            // value.
            @Override
            public String getDefaultUserAgent(Context context) {
                return null;
            }

            @Override
            public APWebSettings.ZoomDensity getDefaultZoom() {
                return null;
            }

            @Override
            public boolean getAllowContentAccess() {
                return false;
            }

            @Override
            public void setAllowContentAccess(boolean allow) {

            }

            @Override
            public void setTextSize(APWebSettings.TextSize textSize) {

            }

            @Override
            public APWebSettings.TextSize getTextSize() {
                return null;
            }

            @Override
            public void setTextZoom(int textZoom) {

            }

            @Override
            public int getTextZoom() {
                return 0;
            }
        };
    }

    /**
     * Returns an empty array rather than null, so callers that read its length get zero instead of
     * a NullPointerException.
     */
    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return new String[0];
    }

    /**
     * The credentials are discarded, so the getter above stays empty afterwards.
     */
    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {

    }

    /**
     * Content size, progress, scroll position and scale all read 0, because nothing here measures
     * the Cube content.
     */
    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public int getContentWidth() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    /**
     * Returns false so the key event is reported as unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * No snapshot is drawn: the bitmap is left as passed, and false reports that nothing was
     * captured.
     */
    @Override
    public boolean getCurrentPageSnapshot(Rect docRect, Rect diffRect, Bitmap bitmap, boolean fullSnapShot, int level) {
        return false;
    }

    @Override
    public float getScale() {
        return 0;
    }

    /**
     * JavaScript interfaces are neither added nor removed. Scripts reach the page only through
     * loadUrl(String) and the bridge.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {

    }

    @Override
    public void removeJavascriptInterface(String name) {

    }

    /**
     * Null on every call, consistent with setWebChromeClient ignoring its argument.
     */
    @Override
    public APWebChromeClient getWebChromeClient() {
        return null;
    }

    @Override
    public NXH5WebViewClientAdapter getWebViewClient() {
        //这里返回legacy cube的webclient
        return webViewClient;
    }

    /**
     * Null, matching the empty history implied by canGoBack and canGoForward returning false.
     */
    @Override
    public APWebBackForwardList copyBackForwardList() {
        return null;
    }

    @Override
    public void onPause() {

    }

    /**
     * Always false, since onPause stores nothing.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    /**
     * Nothing is cached by this adapter, so the memory, cache, form data and history clearing
     * calls below have nothing to act on.
     */
    @Override
    public void freeMemory() {

    }

    @Override
    public void clearCache(boolean includeDiskFiles) {

    }

    @Override
    public void clearFormData() {

    }

    @Override
    public void clearHistory() {

    }

    /**
     * No picture, favicon or certificate exists here, so these getters return null.
     */
    @Override
    public Picture capturePicture() {
        return null;
    }

    @Override
    public SslCertificate getCertificate() {
        return null;
    }

    @Override
    public void clearSslPreferences() {

    }

    /**
     * The post body is dropped and no request is made.
     */
    @Override
    public void postUrl(String url, byte[] postData) {

    }

    /**
     * Scale and zoom calls are ignored, and zoomIn and zoomOut return false to show that nothing
     * changed.
     */
    @Override
    public void setInitialScale(int scaleInPercent) {

    }

    @Override
    public void invokeZoomPicker() {

    }

    @Override
    public void savePassword(String host, String username, String password) {

    }

    @Override
    public boolean zoomIn() {
        return false;
    }

    @Override
    public boolean zoomOut() {
        return false;
    }

    /**
     * Always 0, and flingScroll below does not move anything.
     */
    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void flingScroll(int vx, int vy) {

    }

    /**
     * Does nothing and never invokes resultCallback, so a caller waiting on it gets no value.
     * loadUrl(String) is the path that forwards scripts.
     */
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {

    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {

    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return false;
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {

    }

    /**
     * The callback is not stored, so scroll changes are never reported through it.
     */
    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback onScrollChangedCallback) {

    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {

    }

    /**
     * Ignored: this adapter has no web contents to debug.
     */
    @Override
    public void setWebContentsDebuggingEnabled(boolean enable) {

    }

    /**
     * No number keyboard or native input plugin is provided, so both getters return null.
     */
    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return null;
    }

    @Override
    public H5Plugin getH5NativeInput() {
        return null;
    }

    /**
     * Both the script and jsCallback are dropped; the callback is never called.
     */
    @Override
    public void execJavaScript4EmbedView(String script, IH5EmbedViewJSCallback jsCallback) {

    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return false;
    }

    /**
     * Returns null for any size, and setTextSize below stores nothing.
     */
    @Override
    public APWebSettings.TextSize getTextSize(int size) {
        return null;
    }

    @Override
    public void setTextSize(int size) {

    }

    /**
     * The network flag is ignored and is not passed on to the view or the bridge.
     */
    @Override
    public void setNetworkAvailable(boolean networkUp) {

    }
}
