// Stand-in for the Youku/uplayer player SDK (not served): callback for how long a redirect took (milliseconds).
package com.alipay.uplayer;

public interface OnHttp302DelayListener {
    void onAd302Delay(int duration);

    void onVideo302Delay(int duration);
}
