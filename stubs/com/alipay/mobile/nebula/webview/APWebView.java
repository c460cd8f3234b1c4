// Stand-in for the mPaaS Nebula web view type (com.alipay.mobile.nebula.webview, not served): the
// same container web view as the mriver APWebView, under the older Nebula package name.
package com.alipay.mobile.nebula.webview;

public interface APWebView extends com.mpaas.mriver.nebula.api.webview.APWebView {
}
