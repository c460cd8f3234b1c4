/*
 * Contract for code that may answer a WebView resource request itself and is told of load progress
 * and of page start and finish, each receiving the originating WebViewClient.
 */
package com.cytavel.h5offline.interceptor;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface PhInterceptor {
    
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onProgressChanged(WebView view, int newProgress);

    void onPageStarted(WebView view, String url, Bitmap favicon, WebViewClient origin);

    void onPageFinished(WebView view, String url, WebViewClient origin);
}
