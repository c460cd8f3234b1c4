// Stand-in for the Youku/uplayer player SDK (not served): callback for a network error of the player (the player goes on).
package com.alipay.uplayer;

public interface OnNetworkErrorListener {
    void onError(android.media.MediaPlayer mp, int what, int extra, int msg, Object obj);
}
