// Stand-in for the Youku/uplayer player SDK (not served): callback for playback started from preloaded data.
package com.alipay.uplayer;

public interface OnPreLoadPlayListener {
    void onReceivePlayByPreload(String info);
}
