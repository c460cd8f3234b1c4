// Stand-in for the mPaaS H5 container (not served): one page of the container as its plugins and
// title bar see it; the container (host) hands it in.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5Page extends H5CoreNode {

    boolean isTinyApp();

    String getUrl();

    /** The start parameters of the page. */
    Bundle getParams();

    H5PageData getPageData();

    H5TitleView getH5TitleBar();

    TextView getH5LoadingView();

    H5Bridge getBridge();

    H5Session getSession();

    H5Context getContext();

    /** Sends a container event (such as a title bar tap) with its data to the page. */
    void sendEvent(String action, JSONObject param);

    /** The web view that shows the page. */
    APWebView getWebView();

    /** The page's root view, to add to a layout. */
    View getContentView();
}
