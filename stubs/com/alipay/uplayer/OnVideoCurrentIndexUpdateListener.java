// Stand-in for the Youku/uplayer player SDK (not served): callback for the index of the segment playing.
package com.alipay.uplayer;

public interface OnVideoCurrentIndexUpdateListener {
    void onVideoCurrentIndexUpdate(int index);
}
