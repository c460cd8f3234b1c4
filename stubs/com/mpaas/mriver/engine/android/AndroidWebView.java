// Stand-in for the mPaaS system web view (not served): the container's web view API handed on to
// Android's own WebView, with the container's clients wrapped into WebViewClient/WebChromeClient.
package com.mpaas.mriver.engine.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mpaas.mriver.nebula.api.webview.APDownloadListener;
import com.mpaas.mriver.nebula.api.webview.APHitTestResult;
import com.mpaas.mriver.nebula.api.webview.APHttpAuthHandler;
import com.mpaas.mriver.nebula.api.webview.APSslErrorHandler;
import com.mpaas.mriver.nebula.api.webview.APWebBackForwardList;
import com.mpaas.mriver.nebula.api.webview.APWebChromeClient;
import com.mpaas.mriver.nebula.api.webview.APWebHistoryItem;
import com.mpaas.mriver.nebula.api.webview.APWebMessage;
import com.mpaas.mriver.nebula.api.webview.APWebMessagePort;
import com.mpaas.mriver.nebula.api.webview.APWebResourceRequest;
import com.mpaas.mriver.nebula.api.webview.APWebSettings;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;
import com.mpaas.mriver.nebula.api.webview.APWebViewListener;
import com.mpaas.mriver.nebula.api.webview.H5ScrollChangedCallback;
import com.mpaas.mriver.nebula.api.webview.IH5EmbedViewJSCallback;
import com.mpaas.mriver.nebula.api.webview.WebViewType;

import java.util.Map;

public class AndroidWebView implements APWebView {
    private final WebView webView;
    private final APWebSettings settings;
    private boolean paused;
    private boolean canGoBackDisabled;
    private H5ScrollChangedCallback scrollCallback;
    private APWebViewListener webViewListener;
    private static boolean anyCreated;
    private final boolean firstCreated;

    @SuppressLint("SetJavaScriptEnabled")
    public AndroidWebView(Context context) {
        webView = new WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollCallback != null) {
                    scrollCallback.onScroll(l - oldl, t - oldt);
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (webViewListener != null) {
                    webViewListener.onDetachedFromWindow();
                }
            }
        };
        synchronized (AndroidWebView.class) {
            firstCreated = !anyCreated;
            anyCreated = true;
        }
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        settings = new APWebSettings() {
            @Override
            public String getUserAgentString() {
                return webSettings.getUserAgentString();
            }

            @Override
            public void setUserAgentString(String userAgent) {
                webSettings.setUserAgentString(userAgent);
            }

            @Override
            public void setTextZoom(int textZoom) {
                webSettings.setTextZoom(textZoom);
            }

            @Override
            public void setJavaScriptEnabled(boolean enabled) {
                webSettings.setJavaScriptEnabled(enabled);
            }

            @Override
            public void setDomStorageEnabled(boolean enabled) {
                webSettings.setDomStorageEnabled(enabled);
            }
        };
    }

    @SuppressLint("JavascriptInterface")
    @Override public void addJavascriptInterface(Object jsInterface, String name) { webView.addJavascriptInterface(jsInterface, name); }
    @Override public boolean canGoBack() { return !canGoBackDisabled && webView.canGoBack(); }
    @Override public boolean canGoBackOrForward(int steps) { return webView.canGoBackOrForward(steps); }
    @Override public boolean canGoForward() { return webView.canGoForward(); }
    @Override public Picture capturePicture() {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()));
        webView.draw(canvas);
        picture.endRecording();
        return picture;
    }
    @Override public void clearCache(boolean includeDiskFiles) { webView.clearCache(includeDiskFiles); }
    @Override public void clearFormData() { webView.clearFormData(); }
    @Override public void clearHistory() { webView.clearHistory(); }
    @Override public void clearSslPreferences() { webView.clearSslPreferences(); }
    @Override public APWebBackForwardList copyBackForwardList() { return wrap(webView.copyBackForwardList()); }
    @Override public APWebMessagePort[] createWebMessageChannel() {
        android.webkit.WebMessagePort[] ports = webView.createWebMessageChannel();
        APWebMessagePort[] wrapped = new APWebMessagePort[ports.length];
        for (int i = 0; i < ports.length; i++) {
            final android.webkit.WebMessagePort port = ports[i];
            wrapped[i] = new APWebMessagePort() {
                @Override public void postMessage(APWebMessage message) { port.postMessage(new android.webkit.WebMessage(message.getData())); }
                @Override public void close() { port.close(); }
            };
        }
        return wrapped;
    }
    @Override public void destroy() { webView.destroy(); }
    @Override public void disableCanGoBack() { canGoBackDisabled = true; }
    @Override public void disableScroll() { webView.setOnTouchListener((v, event) -> event.getAction() == android.view.MotionEvent.ACTION_MOVE); }
    @Override public boolean dispatchKeyEvent(KeyEvent event) { return webView.dispatchKeyEvent(event); }
    @Override public void evaluateJavascript(String script, ValueCallback<String> resultCallback) { webView.evaluateJavascript(script, resultCallback); }
    @Override public void execJavaScript4EmbedView(String script, final IH5EmbedViewJSCallback callback) {
        webView.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }
    @Override public void flingScroll(int vx, int vy) { webView.flingScroll(vx, vy); }
    @Override public void freeMemory() { webView.clearCache(false); }
    @Override public SslCertificate getCertificate() { return webView.getCertificate(); }
    @Override public int getContentHeight() { return webView.getContentHeight(); }
    @Override public int getContentWidth() { return webView.getWidth(); }
    @Override public boolean getCurrentPageSnapshot(Rect src, Rect dest, Bitmap bitmap, boolean flag, int type) {
        if (bitmap == null) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        if (src != null) {
            canvas.translate(-src.left, -src.top);
        }
        webView.draw(canvas);
        return true;
    }
    @Override public Bitmap getFavicon() { return webView.getFavicon(); }
    @Override public APHitTestResult getHitTestResult() {
        final WebView.HitTestResult result = webView.getHitTestResult();
        return new APHitTestResult() {
            @Override public String getExtra() { return result.getExtra(); }
            @Override public int getType() { return result.getType(); }
        };
    }
    @Override public String[] getHttpAuthUsernamePassword(String host, String realm) { return webView.getHttpAuthUsernamePassword(host, realm); }
    @Override public String getOriginalUrl() { return webView.getOriginalUrl(); }
    @Override public int getProgress() { return webView.getProgress(); }
    @Override public float getScale() { return webView.getScaleX(); }
    @Override public int getScrollY() { return webView.getScrollY(); }
    @Override public APWebSettings getSettings() { return settings; }
    @Override public void getStartupPerformanceStatistics(ValueCallback<String> callback) { callback.onReceiveValue("{}"); }
    @Override public String getTitle() { return webView.getTitle(); }
    @Override public WebViewType getType() { return WebViewType.SYSTEM_BUILD_IN; }
    @Override public String getUrl() { return webView.getUrl(); }
    @Override public String getVersion() { return WebSettings.getDefaultUserAgent(webView.getContext()); }
    @Override public View getView() { return webView; }
    @Override public void goBack() { webView.goBack(); }
    @Override public void goBackOrForward(int steps) { webView.goBackOrForward(steps); }
    @Override public void goForward() { webView.goForward(); }
    @Override public void invokeZoomPicker() { webView.zoomIn(); }
    @Override public boolean isFirstCreateWebview() { return firstCreated; }
    @Override public boolean isPaused() { return paused; }
    @Override public void loadData(String data, String mimeType, String encoding) { webView.loadData(data, mimeType, encoding); }
    @Override public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) { webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl); }
    @Override public void loadUrl(String url) { webView.loadUrl(url); }
    @Override public void loadUrl(String url, Map<String, String> headers) { webView.loadUrl(url, headers); }
    @Override public void onPause() { paused = true; webView.onPause(); }
    @Override public void onResume() { paused = false; webView.onResume(); }
    @Override public boolean overlayHorizontalScrollbar() { return webView.overlayHorizontalScrollbar(); }
    @Override public boolean overlayVerticalScrollbar() { return webView.overlayVerticalScrollbar(); }
    @Override public boolean pageDown(boolean bottom) { return webView.pageDown(bottom); }
    @Override public boolean pageUp(boolean top) { return webView.pageUp(top); }
    @Override public void postUrl(String url, byte[] postData) { webView.postUrl(url, postData); }
    @Override public void postWebMessage(APWebMessage message, Uri targetOrigin) { webView.postWebMessage(new android.webkit.WebMessage(message.getData()), targetOrigin); }
    @Override public void reload() { webView.reload(); }
    @Override public void removeJavascriptInterface(String name) { webView.removeJavascriptInterface(name); }
    @Override public APWebBackForwardList restoreState(Bundle state) { return wrap(webView.restoreState(state)); }
    @Override public void savePassword(String host, String username, String password) { webView.setHttpAuthUsernamePassword(host, "", username, password); }
    @Override public APWebBackForwardList saveState(Bundle state) { return wrap(webView.saveState(state)); }
    @Override public void setAPWebViewListener(APWebViewListener listener) { webViewListener = listener; }
    @Override public void setDownloadListener(final APDownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }
    @Override public void setHorizontalScrollBarEnabled(boolean enabled) { webView.setHorizontalScrollBarEnabled(enabled); }
    @Override public void setHorizontalScrollbarOverlay(boolean overlay) { webView.setHorizontalScrollbarOverlay(overlay); }
    @Override public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) { webView.setHttpAuthUsernamePassword(host, realm, username, password); }
    @Override public void setInitialScale(int scale) { webView.setInitialScale(scale); }
    @Override public void setNetworkAvailable(boolean available) { webView.setNetworkAvailable(available); }
    @Override public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) { scrollCallback = callback; }
    @Override public void setScale(float scale) { webView.setScaleX(scale); webView.setScaleY(scale); }
    @Override public void setVerticalScrollBarEnabled(boolean enabled) { webView.setVerticalScrollBarEnabled(enabled); }
    @Override public void setVerticalScrollbarOverlay(boolean overlay) { webView.setVerticalScrollbarOverlay(overlay); }
    @Override public void setWebChromeClient(final APWebChromeClient client) {
        webView.setWebChromeClient(client == null ? null : new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(AndroidWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(AndroidWebView.this, title);
            }
        });
    }
    @Override public void setWebContentsDebuggingEnabled(boolean enabled) { WebView.setWebContentsDebuggingEnabled(enabled); }
    @Override public void setWebViewClient(final APWebViewClient client) {
        webView.setWebViewClient(client == null ? new WebViewClient() : new WebViewClient() {
            private long started;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(AndroidWebView.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                return client.shouldInterceptRequest(AndroidWebView.this, new APWebResourceRequest() {
                    @Override public Uri getUrl() { return request.getUrl(); }
                    @Override public boolean isForMainFrame() { return request.isForMainFrame(); }
                    @Override public String getMethod() { return request.getMethod(); }
                    @Override public Map<String, String> getRequestHeaders() { return request.getRequestHeaders(); }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                started = System.currentTimeMillis();
                client.onPageStarted(AndroidWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(AndroidWebView.this, url, System.currentTimeMillis() - started);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(AndroidWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(AndroidWebView.this, new APSslErrorHandler() {
                    @Override public void proceed() { handler.proceed(); }
                    @Override public void cancel() { handler.cancel(); }
                }, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
                client.onReceivedHttpAuthRequest(AndroidWebView.this, new APHttpAuthHandler() {
                    @Override public void proceed(String username, String password) { handler.proceed(username, password); }
                    @Override public void cancel() { handler.cancel(); }
                    @Override public boolean useHttpAuthUsernamePassword() { return handler.useHttpAuthUsernamePassword(); }
                }, host, realm);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(AndroidWebView.this, url, isReload);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                client.onLoadResource(AndroidWebView.this, url);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                client.onScaleChanged(AndroidWebView.this, oldScale, newScale);
            }
        });
    }
    @Override public void stopLoading() { webView.stopLoading(); }
    @Override public boolean zoomIn() { return webView.zoomIn(); }
    @Override public boolean zoomOut() { return webView.zoomOut(); }

    private static APWebBackForwardList wrap(final WebBackForwardList list) {
        if (list == null) {
            return null;
        }
        return new APWebBackForwardList() {
            @Override public int getCurrentIndex() { return list.getCurrentIndex(); }
            @Override public APWebHistoryItem getCurrentItem() { return wrap(list.getCurrentItem()); }
            @Override public APWebHistoryItem getItemAtIndex(int index) { return wrap(list.getItemAtIndex(index)); }
            @Override public int getSize() { return list.getSize(); }
        };
    }

    private static APWebHistoryItem wrap(final WebHistoryItem item) {
        if (item == null) {
            return null;
        }
        return new APWebHistoryItem() {
            @Override public String getUrl() { return item.getUrl(); }
            @Override public String getOriginalUrl() { return item.getOriginalUrl(); }
            @Override public String getTitle() { return item.getTitle(); }
            @Override public Bitmap getFavicon() { return item.getFavicon(); }
        };
    }
}
