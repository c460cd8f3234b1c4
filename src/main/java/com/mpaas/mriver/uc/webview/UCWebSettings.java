package com.mpaas.mriver.uc.webview;

import com.mpaas.mriver.nebula.api.webview.APWebSettings;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

/**
 * The UC web view's settings for the container. Pages of the container run script and keep DOM
 * storage, so both are on from the start.
 */
public class UCWebSettings implements APWebSettings {
    private final WebSettings mSettings;

    public UCWebSettings(WebView webView) {
        mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);
    }

    @Override
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        mSettings.setUserAgentString(userAgent);
    }

    @Override
    public void setTextZoom(int textZoom) {
        mSettings.setTextZoom(textZoom);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    @Override
    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }
}
