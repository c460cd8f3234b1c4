// Stand-in for the Youku/uplayer player SDK (not served): callback for buffering that is not counted in the statistics starts and ends.
package com.alipay.uplayer;

public interface OnLoadingStatusListenerNoTrack {
    void onStartLoading();

    void onEndLoading();
}
