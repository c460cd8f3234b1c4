// Stand-in for the Youku/uplayer player SDK (not served): callback for preparing has begun.
package com.alipay.uplayer;

public interface OnPreparingListener {
    void onPreparing();
}
