// Stand-in for UC WebView's web message (outside code, not served): data and ports posted to a page
// through the platform core.
package com.uc.webview.export;

public class WebMessage {
    private final String mData;
    private final WebMessagePort[] mPorts;

    public WebMessage(String data) {
        this(data, null);
    }

    public WebMessage(String data, WebMessagePort[] ports) {
        mData = data;
        mPorts = ports;
    }

    public String getData() {
        return mData;
    }

    public WebMessagePort[] getPorts() {
        return mPorts;
    }

    android.webkit.WebMessage toPlatform() {
        if (mPorts == null) {
            return new android.webkit.WebMessage(mData);
        }
        android.webkit.WebMessagePort[] ports = new android.webkit.WebMessagePort[mPorts.length];
        for (int i = 0; i < mPorts.length; i++) {
            ports[i] = mPorts[i].platformPort();
        }
        return new android.webkit.WebMessage(mData, ports);
    }
}
