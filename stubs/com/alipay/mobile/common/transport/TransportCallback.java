// Stand-in for the mPaaS network SDK (not served): what a request tells its caller as it runs.
package com.alipay.mobile.common.transport;

public interface TransportCallback {
    void onPreExecute(Request request);

    void onPostExecute(Request request, Response response);

    void onProgressUpdate(Request request, double percent);

    void onFailed(Request request, int code, String reason);

    void onCancelled(Request request);
}
