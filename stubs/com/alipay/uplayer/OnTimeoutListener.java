// Stand-in for the Youku/uplayer player SDK (not served): callback for the player waited too long for data.
package com.alipay.uplayer;

public interface OnTimeoutListener {
    void onTimeOut();
}
