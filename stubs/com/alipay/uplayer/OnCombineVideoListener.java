// Stand-in for the Youku/uplayer player SDK (not served): callback for the progress of a clip being cut and combined.
package com.alipay.uplayer;

public interface OnCombineVideoListener {
    void onCombineVideoFinish();

    void onCombineError(int error);

    void onCombineProgress(int percent);
}
