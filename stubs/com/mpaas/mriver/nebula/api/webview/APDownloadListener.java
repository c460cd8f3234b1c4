// Stand-in for the mPaaS web view download listener (not served).
package com.mpaas.mriver.nebula.api.webview;

public interface APDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
