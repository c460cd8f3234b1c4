// Stand-in for the Youku/uplayer player SDK (not served): callback for the video itself has played to its end.
package com.alipay.uplayer;

public interface OnRealVideoCompletionListener {
    void onRealVideoCompletion();
}
