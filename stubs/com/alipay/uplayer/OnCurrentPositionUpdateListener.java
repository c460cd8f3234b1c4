// Stand-in for the Youku/uplayer player SDK (not served): callback for the play position (milliseconds).
package com.alipay.uplayer;

public interface OnCurrentPositionUpdateListener {
    void onCurrentPositionUpdate(int position, int duration);
}
