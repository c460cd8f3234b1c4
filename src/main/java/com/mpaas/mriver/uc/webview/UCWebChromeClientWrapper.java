package com.mpaas.mriver.uc.webview;

import com.mpaas.mriver.nebula.api.webview.APWebChromeClient;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

/**
 * Hands the UC chrome events to the container's chrome client, with the UCWebView as the view.
 */
public class UCWebChromeClientWrapper extends WebChromeClient {
    private final APWebView mAPView;
    private final APWebChromeClient mClient;

    UCWebChromeClientWrapper(APWebView webView, APWebChromeClient client) {
        mAPView = webView;
        mClient = client;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        mClient.onProgressChanged(mAPView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        mClient.onReceivedTitle(mAPView, title);
    }
}
