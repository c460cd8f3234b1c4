// Stand-in for the mPaaS web view client type (not served); the app's MRWebViewClient implements it.
package com.mpaas.mriver.nebula.api.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface APWebViewClient {
    void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error);
    boolean shouldOverrideUrlLoading(APWebView view, String url);
    boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int type);
    boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event);
    WebResourceResponse shouldInterceptRequest(APWebView view, String url);
    boolean shouldInterceptResponse(APWebView view, HashMap<String, String> headers);
    WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request);
    void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg);
    void onReceivedHttpError(APWebView view, int statusCode, String url);
    void onFormResubmission(APWebView view, Message dontResend, Message resend);
    void doUpdateVisitedHistory(APWebView view, String url, boolean isReload);
    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);
    void onPageStarted(APWebView view, String url, Bitmap favicon);
    void onPageFinished(APWebView view, String url, long loadTime);
    void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm);
    void onReceivedLoginRequest(APWebView view, String realm, String account, String args);
    void onScaleChanged(APWebView view, float oldScale, float newScale);
    boolean onRenderProcessGone(APWebView view, boolean didCrash);
    void onFirstVisuallyRender(APWebView view);
    void onUnhandledKeyEvent(APWebView view, KeyEvent event);
    void onLoadResource(APWebView view, String url);
    void onWebViewEvent(APWebView view, int type, Object info);
    Map getRequestMap();
    void onResourceFinishLoad(APWebView view, String url, long loadTime);
    void onResourceResponse(APWebView view, HashMap<String, String> headers);
    void onReceivedResponseHeader(String url, Map<String, List<String>> headers);
    String getJSBridge();
    String getPageUrl();
}
