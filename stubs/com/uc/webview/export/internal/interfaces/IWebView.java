// Stand-in for the UC core's web view interface (outside code, not served): what a core's web view
// factory makes for a WebView.
package com.uc.webview.export.internal.interfaces;

public interface IWebView {
}
