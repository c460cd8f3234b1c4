// Stand-in for the Youku/uplayer player SDK (not served): callback for the video itself (after any ad) starts (milliseconds).
package com.alipay.uplayer;

public interface OnRealVideoStartListener {
    void onRealVideoStart(int position, int duration);
}
