// Stand-in for the Youku/uplayer player SDK (not served): callback for the address data comes from.
package com.alipay.uplayer;

public interface OnVideoRealIpUpdateListener {
    void onVideoRealIpUpdate(int index, int ip);
}
