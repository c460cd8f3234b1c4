// Stand-in for the mPaaS app centre (not served): reads a URL's content from an offline package.
package com.alipay.mobile.nebula.appcenter.api;

import android.webkit.WebResourceResponse;

public interface H5ContentProvider {

    void getContent(String url, ResponseListen listener);

    interface ResponseListen {
        /** response is null when the package has no such file. */
        void onGetResponse(WebResourceResponse response);
    }
}
