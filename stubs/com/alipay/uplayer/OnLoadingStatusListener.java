// Stand-in for the Youku/uplayer player SDK (not served): callback for buffering starts and ends.
package com.alipay.uplayer;

public interface OnLoadingStatusListener {
    void onStartLoading();

    void onStartLoading(Object extra);

    void onEndLoading(Object extra);
}
