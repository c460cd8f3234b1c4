// Stand-in for the UC core's media player interface (outside code, not served): the core drives a
// custom player by named commands ("setDataSource", "prepareAsync", "start", ...) and hears it
// through the listener.
package com.uc.webview.export.media;

public interface MediaPlayer {
    Object execute(String command, int arg1, int arg2, Object arg3);

    void setListener(MediaPlayerListener listener);
}
