// Stand-in for the UC core's media player listener (outside code, not served): a custom player's
// events ("onPrepared", "onCompletion", "onError", ...) as named messages to the core.
package com.uc.webview.export.media;

public interface MediaPlayerListener {
    void onMessage(String message, int arg1, int arg2, Object arg3);
}
