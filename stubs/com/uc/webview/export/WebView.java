// Stand-in for the UC WebView (outside code, not served): a FrameLayout holding a platform
// android.webkit.WebView as its core view. Every call is handed on to that core, and UC's client
// types are wrapped into the platform's. The core type is the system one (2) until a SetupTask has
// loaded a UC core (UCCore.setup), then U4 (3); only a U4 web view has a UCExtension.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.RenderProcessGoneDetail;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCExtension;

import java.util.Map;

public class WebView extends FrameLayout {
    public static final int CORE_TYPE_ANDROID = 2;
    public static final int CORE_TYPE_U4 = 3;

    private static volatile int sCoreType = CORE_TYPE_ANDROID;

    private final CoreView mCoreView;
    private final UCExtension mExtension;
    private final WebSettings mSettings;
    private WebViewClient mClient;
    private boolean mDestroyed;

    public WebView(Context context) {
        super(context);
        mCoreView = new CoreView(context);
        addView(mCoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mExtension = sCoreType == CORE_TYPE_U4 ? new UCExtension(this) : null;
        mSettings = new WebSettings(mCoreView.getSettings());
        mCoreView.setWebViewClient(new CoreClient());
    }

    public static int getCoreType() {
        return sCoreType;
    }

    /** Set by the setup task that loaded (or fell back from) a core. */
    public static void setCoreType(int coreType) {
        sCoreType = coreType;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public UCExtension getUCExtension() {
        return mExtension;
    }

    public View getCoreView() {
        return mCoreView;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public boolean isDestroied() {
        return mDestroyed;
    }

    /** Scroll hook of the core view; a subclass may watch or replace it. */
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        mCoreView.superOnScrollChanged(l, t, oldl, oldt);
    }

    /** Over-scroll hook of the core view; a subclass may replace it. */
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return mCoreView.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void addJavascriptInterface(Object object, String name) {
        mCoreView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mCoreView.removeJavascriptInterface(name);
    }

    public boolean canGoBack() {
        return mCoreView.canGoBack();
    }

    public boolean canGoBackOrForward(int steps) {
        return mCoreView.canGoBackOrForward(steps);
    }

    public boolean canGoForward() {
        return mCoreView.canGoForward();
    }

    public void goBack() {
        mCoreView.goBack();
    }

    public void goBackOrForward(int steps) {
        mCoreView.goBackOrForward(steps);
    }

    public void goForward() {
        mCoreView.goForward();
    }

    @SuppressWarnings("deprecation")
    public Picture capturePicture() {
        return mCoreView.capturePicture();
    }

    public void clearCache(boolean includeDiskFiles) {
        mCoreView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        mCoreView.clearFormData();
    }

    public void clearHistory() {
        mCoreView.clearHistory();
    }

    public void clearSslPreferences() {
        mCoreView.clearSslPreferences();
    }

    public WebBackForwardList copyBackForwardList() {
        return wrap(mCoreView.copyBackForwardList());
    }

    public WebBackForwardList saveState(Bundle state) {
        return wrap(mCoreView.saveState(state));
    }

    public WebBackForwardList restoreState(Bundle state) {
        return wrap(mCoreView.restoreState(state));
    }

    private static WebBackForwardList wrap(android.webkit.WebBackForwardList list) {
        return list == null ? null : new WebBackForwardList(list);
    }

    public WebMessagePort[] createWebMessageChannel() {
        android.webkit.WebMessagePort[] ports = mCoreView.createWebMessageChannel();
        WebMessagePort[] wrapped = new WebMessagePort[ports.length];
        for (int i = 0; i < ports.length; i++) {
            wrapped[i] = new WebMessagePort(ports[i]);
        }
        return wrapped;
    }

    public void postWebMessage(WebMessage message, Uri targetOrigin) {
        mCoreView.postWebMessage(message.toPlatform(), targetOrigin);
    }

    public void destroy() {
        mDestroyed = true;
        mCoreView.destroy();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mCoreView.evaluateJavascript(script, resultCallback);
    }

    public void flingScroll(int vx, int vy) {
        mCoreView.flingScroll(vx, vy);
    }

    public SslCertificate getCertificate() {
        return mCoreView.getCertificate();
    }

    public int getContentHeight() {
        return mCoreView.getContentHeight();
    }

    public Bitmap getFavicon() {
        return mCoreView.getFavicon();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = mCoreView.getHitTestResult();
        return result == null ? null : new HitTestResult(result.getType(), result.getExtra());
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mCoreView.getHttpAuthUsernamePassword(host, realm);
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mCoreView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    public String getOriginalUrl() {
        return mCoreView.getOriginalUrl();
    }

    public int getProgress() {
        return mCoreView.getProgress();
    }

    public String getTitle() {
        return mCoreView.getTitle();
    }

    public String getUrl() {
        return mCoreView.getUrl();
    }

    public void invokeZoomPicker() {
        mCoreView.invokeZoomPicker();
    }

    public boolean zoomIn() {
        return mCoreView.zoomIn();
    }

    public boolean zoomOut() {
        return mCoreView.zoomOut();
    }

    public void loadData(String data, String mimeType, String encoding) {
        mCoreView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mCoreView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** A "javascript:" URL runs its script in the current page, as the UC core does, without a navigation. */
    public void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            mCoreView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            mCoreView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> headers) {
        mCoreView.loadUrl(url, headers);
    }

    public void postUrl(String url, byte[] postData) {
        mCoreView.postUrl(url, postData);
    }

    public void reload() {
        mCoreView.reload();
    }

    public void stopLoading() {
        mCoreView.stopLoading();
    }

    public void onPause() {
        mCoreView.onPause();
    }

    public void onResume() {
        mCoreView.onResume();
    }

    public boolean pageDown(boolean bottom) {
        return mCoreView.pageDown(bottom);
    }

    public boolean pageUp(boolean top) {
        return mCoreView.pageUp(top);
    }

    public void setDownloadListener(final DownloadListener listener) {
        mCoreView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setInitialScale(int scale) {
        mCoreView.setInitialScale(scale);
    }

    public void setNetworkAvailable(boolean available) {
        mCoreView.setNetworkAvailable(available);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        mCoreView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        mCoreView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        mCoreView.setHorizontalScrollBarEnabled(enabled);
    }

    public void setWebChromeClient(final WebChromeClient client) {
        mCoreView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
    }

    /** The platform hit test result as UC reports it. */
    public static class HitTestResult {
        private final int mType;
        private final String mExtra;

        HitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public String getExtra() {
            return mExtra;
        }
    }

    private final class CoreView extends android.webkit.WebView {
        CoreView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            coreOnScrollChanged(l, t, oldl, oldt);
        }

        void superOnScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                  int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        // an editable element asks for a keyboard: the extension's keyboard listener may show its own
        // instead of the system one
        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            InputConnection connection = super.onCreateInputConnection(outAttrs);
            UCExtension.OnSoftKeyboardListener listener = mExtension == null ? null : mExtension.getSoftKeyboardListener();
            if (listener != null && listener.displaySoftKeyboard(null, outAttrs.inputType, null)) {
                return null;
            }
            return connection;
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            UCExtension.OnSoftKeyboardListener listener = mExtension == null ? null : mExtension.getSoftKeyboardListener();
            if (!focused && listener != null) {
                listener.hideSoftKeyboard();
            }
        }
    }

    /** Hands the platform core's page events to the UC client. */
    private final class CoreClient extends android.webkit.WebViewClient {
        private WebViewClient client() {
            return mClient != null ? mClient : new WebViewClient();
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client().shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return client().shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            client().onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client().onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client().onPageFinished(WebView.this, url);
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            if (mExtension != null && mExtension.getClient() != null) {
                mExtension.getClient().onFirstVisuallyNonEmptyDraw();
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client().onLoadResource(WebView.this, url);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client().doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            client().onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client().onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler,
                                              String host, String realm) {
            client().onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler(handler), host, realm);
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse response) {
            client().onReceivedHttpError(WebView.this, new WebResourceRequest(request),
                    response == null ? null : new WebResourceResponse(response.getMimeType(), response.getEncoding(),
                            response.getStatusCode(), response.getReasonPhrase(), response.getResponseHeaders(),
                            response.getData()));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            client().onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
            return client().onRenderProcessGone(WebView.this, new RenderProcessGoneDetail(detail.didCrash()));
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client().onScaleChanged(WebView.this, oldScale, newScale);
        }

        // the client answers first; else a resource put in the precache (UCCore.precacheResources)
        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                        android.webkit.WebResourceRequest request) {
            WebResourceResponse response = client().shouldInterceptRequest(WebView.this, new WebResourceRequest(request));
            if (response == null && request.getUrl() != null) {
                response = UCCore.getPrecachedResource(request.getUrl().toString());
            }
            return response == null ? null : response.toPlatform();
        }
    }
}
