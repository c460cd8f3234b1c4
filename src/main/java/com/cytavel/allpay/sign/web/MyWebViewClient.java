/*
 * WebViewClient that reports page loads, load errors and navigations to one optional listener, and
 * lets that listener block a navigation. The hasError flag links the load callbacks: onPageStarted
 * clears it, onReceivedError sets it, and onPageFinished calls onPageLoaded only when it is still
 * clear, so a page that failed is not reported as loaded.
 */
package com.cytavel.allpay.sign.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    public interface WebClientListener {

        void onLoadError();

        void onPageLoaded(WebView webView, String url);

        void onUrlNavigate(String url);

        boolean shouldInterceptUrl(String url);
    }

    private boolean hasError;
    private WebClientListener listener;

    public MyWebViewClient() {
        hasError = false;
    }

    public void setListener(WebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        if (!hasError && null != listener) {
            listener.onPageLoaded(webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);

        hasError = false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (null != listener) {
            listener.onLoadError();
        }
        // The flag is set after the listener is told, so onLoadError runs while hasError still
        // holds its old value.
        hasError = true;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate error cancels the load, and this method does not notify the listener.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // Redirects skip the listener and go straight to default handling. Other navigations are
        // reported first, and the WebView does not load them when shouldInterceptUrl returns true.
        if (!request.isRedirect() && null != listener) {
            String url = request.getUrl().toString();
            listener.onUrlNavigate(url);
            if (listener.shouldInterceptUrl(url)) {
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Unlike the request-based overload, this one has no redirect check, so every URL reaches
        // the listener.
        if (null != listener) {
            listener.onUrlNavigate(url);
            if (listener.shouldInterceptUrl(url)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
