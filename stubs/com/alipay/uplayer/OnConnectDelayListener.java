// Stand-in for the Youku/uplayer player SDK (not served): callback for how long connecting took (milliseconds).
package com.alipay.uplayer;

public interface OnConnectDelayListener {
    void onAdConnectDelay(int duration);

    void onVideoConnectDelay(int duration);
}
