// Stand-in for UC WebView's download listener (outside code, not served): told when a page starts a
// download, as the platform WebView's listener is.
package com.uc.webview.export;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
