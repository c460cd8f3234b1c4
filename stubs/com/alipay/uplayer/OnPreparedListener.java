// Stand-in for the player SDK (not served): hears that a MediaPlayerProxy is ready to play.
package com.alipay.uplayer;

public interface OnPreparedListener {
    void onPrepared(MediaPlayerProxy player);
}
