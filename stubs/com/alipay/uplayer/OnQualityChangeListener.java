// Stand-in for the Youku/uplayer player SDK (not served): callback for a switch of the video quality.
package com.alipay.uplayer;

public interface OnQualityChangeListener {
    void onQualityChangeSuccess();

    void onQualitySmoothChangeFail();

    void onNotifyChangeVideoQuality();
}
