// Stand-in for UC WebView's settings (outside code, not served): the platform core's WebSettings.
// The high-priority report id names the business whose pages the UC core's crash reports are filed
// under; the platform core files no reports, so it is only kept.
package com.uc.webview.export;

public class WebSettings {
    private final android.webkit.WebSettings mSettings;
    private String mHighPriWpkBid;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        mSettings.setUserAgentString(userAgent);
    }

    public void setTextZoom(int textZoom) {
        mSettings.setTextZoom(textZoom);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }

    public void setHighPriWpkBid(String bid) {
        mHighPriWpkBid = bid;
    }
}
