// Stand-in for the UC client (outside code, not served): the UC core's own page events beside the
// WebViewClient ones. Each hook is there to be overridden; by default the core goes on as it would
// (loads the URL, keeps the response, shows no embed view).
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;

public class UCClient {
    public void onResourceDidFinishLoading(String url, long contentLength) {
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url, int type) {
        return false;
    }

    public void onReceivedDispatchResponse(HashMap<String, String> headers) {
    }

    public boolean onWillInterceptResponse(HashMap<String, String> headers) {
        return false;
    }

    public void onFirstVisuallyNonEmptyDraw() {
    }

    public void onWebViewEvent(WebView webView, int type, Object info) {
    }

    public void onSaveFormDataPrompt(int type, ValueCallback<Boolean> callback) {
        callback.onReceiveValue(false);
    }

    public IEmbedView getEmbedView(EmbedViewConfig config, IEmbedViewContainer container) {
        return null;
    }
}
