// Stand-in for the Youku/uplayer player SDK (not served): callback for player info codes, buffering starts and errors for the statistics.
package com.alipay.uplayer;

public interface OnInfoListener {
    void onInfo(int what, int arg1, int arg2, Object obj, long nativeThread);

    void onStartLoading(Object extra);

    void onError(int what, int extra);
}
