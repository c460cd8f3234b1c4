// Stand-in for the mPaaS Nebula error-page hook (not served): whether the container shows its own page
// for a failed load, and what it loads instead.
package com.alipay.mobile.nebula.provider;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

public interface MPH5ErrorPageView {
    boolean enableShowErrorPage(H5Page h5page, APWebView webView, String url, int code, String desc, String msg,
                                Bundle bundle, Object extObj);

    void errorPageCallback(H5Page h5page, APWebView webView, String url, int code, String desc, String msg,
                           Bundle bundle, Object extObj);

    String populateErrorPage(View webView, String url, int errorCode, String errorDesc);

    boolean usePopulateErrorPage(View webView, String url, int statusCode, String desc, Bundle bundle, int type);
}
