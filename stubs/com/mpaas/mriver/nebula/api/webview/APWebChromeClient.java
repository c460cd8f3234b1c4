// Stand-in for the mPaaS web chrome client type (not served): page progress and title for the container.
package com.mpaas.mriver.nebula.api.webview;

public interface APWebChromeClient {
    void onProgressChanged(APWebView view, int progress);
    void onReceivedTitle(APWebView view, String title);
    void release();
}
