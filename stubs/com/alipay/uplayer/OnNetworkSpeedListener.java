// Stand-in for the Youku/uplayer player SDK (not served): callback for the download speed (bytes per second).
package com.alipay.uplayer;

public interface OnNetworkSpeedListener {
    void onSpeedUpdate(int speed);
}
