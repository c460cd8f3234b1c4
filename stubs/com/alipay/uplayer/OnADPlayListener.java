// Stand-in for the Youku/uplayer player SDK (not served): callback for the start and end of a pre-roll ad (true: handled).
package com.alipay.uplayer;

public interface OnADPlayListener {
    boolean onStartPlayAD(int owner);

    boolean onEndPlayAD(int owner);
}
