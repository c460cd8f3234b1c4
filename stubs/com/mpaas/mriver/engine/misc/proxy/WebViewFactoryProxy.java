// Stand-in for the mPaaS web view factory hook type (not served): lets the app pick or create the
// web view of a page itself.
package com.mpaas.mriver.engine.misc.proxy;

import android.app.Activity;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.WebViewType;

public interface WebViewFactoryProxy extends Proxiable {
    boolean isGetWebViewTypeBySelf(Activity activity, Page page);

    WebViewType getWebViewType(WebViewType type, Activity activity, Page page);

    boolean isCreateWebViewBySelf(WebViewType type, Activity activity, Page page);

    /** 0: before the container creates one; otherwise after, handed the container's one. */
    int createWebViewTiming(WebViewType type, Activity activity, Page page);

    APWebView createWebView(APWebView created, WebViewType type, Activity activity, Page page);
}
