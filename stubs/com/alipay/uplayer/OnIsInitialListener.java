// Stand-in for the Youku/uplayer player SDK (not served): callback for whether the first data is buffered.
package com.alipay.uplayer;

public interface OnIsInitialListener {
    void onIsInitial(int buffered);
}
