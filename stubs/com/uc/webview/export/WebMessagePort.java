// Stand-in for UC WebView's message port (outside code, not served): one end of a platform message
// channel.
package com.uc.webview.export;

public class WebMessagePort {
    private final android.webkit.WebMessagePort mPort;

    WebMessagePort(android.webkit.WebMessagePort port) {
        mPort = port;
    }

    public void postMessage(WebMessage message) {
        mPort.postMessage(message.toPlatform());
    }

    public void close() {
        mPort.close();
    }

    android.webkit.WebMessagePort platformPort() {
        return mPort;
    }
}
