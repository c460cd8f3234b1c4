// Stand-in for UC WebView's chrome client (outside code, not served): the page's progress and title,
// as the platform WebChromeClient reports them.
package com.uc.webview.export;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
