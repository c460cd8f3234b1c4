// Stand-in for the Youku/uplayer player SDK (not served): callback for a segment of the video starts or ends.
package com.alipay.uplayer;

public interface OnSliceUpdateListener {
    void onVideoSliceStart(int uiIndex, int realIndex);

    void onVideoSliceEnd(int uiIndex, int realIndex);
}
