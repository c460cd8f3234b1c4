// Stand-in for the mPaaS embed-view script result callback (not served).
package com.mpaas.mriver.nebula.api.webview;

public interface IH5EmbedViewJSCallback {
    void onReceiveValue(String value);
}
