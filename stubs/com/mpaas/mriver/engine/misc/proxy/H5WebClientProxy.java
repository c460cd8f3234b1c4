// Stand-in for the mPaaS container's web client proxy (not served): the host's say on a page's load
// errors; set by the host, none by default.
package com.mpaas.mriver.engine.misc.proxy;

import android.net.http.SslError;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.nebula.api.webview.APSslErrorHandler;
import com.mpaas.mriver.nebula.api.webview.APWebView;

public interface H5WebClientProxy extends Proxiable {
    void onReceivedSslError(Page page, APWebView webView, APSslErrorHandler handler, SslError error);

    void onReceivedError(Page page, APWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(Page page, APWebView webView, int statusCode, String reason);
}
