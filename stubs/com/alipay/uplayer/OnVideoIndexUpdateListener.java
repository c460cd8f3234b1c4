// Stand-in for the Youku/uplayer player SDK (not served): callback for the index of the segment downloading.
package com.alipay.uplayer;

public interface OnVideoIndexUpdateListener {
    void onVideoIndexUpdate(int index, int extra);
}
