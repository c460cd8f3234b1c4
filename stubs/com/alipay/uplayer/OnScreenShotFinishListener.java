// Stand-in for the Youku/uplayer player SDK (not served): callback for the progress of a screenshot and of a preview.
package com.alipay.uplayer;

public interface OnScreenShotFinishListener {
    void onScreenShotFinished();

    void onScreenShotError(int error);

    void onScreenShotProgress(int percent);

    void onPreviewChange(Object preview);

    void onPreviewEnd();
}
