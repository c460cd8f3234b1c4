// Stand-in for the Youku/uplayer player SDK (not served): callback for frames dropped.
package com.alipay.uplayer;

public interface OnDropVideoFramesListener {
    void onDropVideoFrames(int count);
}
