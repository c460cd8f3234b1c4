/*
 * Transport callback that logs each failure's code and reason under the "H5HttpCallback" tag and
 * ignores every other transport event.
 */
package com.mpaas.mriver.jsapi.network;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;

public class H5HttpCallback implements TransportCallback {
    private String url;

    public H5HttpCallback(String url) {
        this.url = url;
    }

    @Override
    public void onPreExecute(Request request) {
    }

    @Override
    public void onProgressUpdate(Request request, double percent) {

    }

    @Override
    public void onFailed(Request request, int code, String reason) {
        // The url given to the constructor is not part of this message.
        RVLogger.d("H5HttpCallback", "onFailed " + code + " " + reason);
    }

    @Override
    public void onPostExecute(Request request, Response response) {

    }


    @Override
    public void onCancelled(Request request) {

    }

}
