// Stand-in for the Youku/uplayer player SDK (not served): callback for the start and end of a mid-roll ad (true: handled) and its loading.
package com.alipay.uplayer;

public interface OnMidADPlayListener {
    boolean onStartPlayMidAD(int owner);

    boolean onEndPlayMidAD(int owner);

    void onLoadingMidADStart();
}
