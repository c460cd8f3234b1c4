// Stand-in for the Youku/uplayer player SDK (not served): callback for the count-down of an ad.
package com.alipay.uplayer;

public interface OnADCountListener {
    void onCountUpdate(int count);
}
