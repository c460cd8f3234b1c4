// Stand-in for the UC core's custom media player factory (outside code, not served): the core asks
// it for the player of each media element of a page (null: the core plays the element itself).
package com.uc.webview.export.media;

import android.content.Context;

public interface MediaPlayerFactory {
    MediaPlayer create(int kernel, Context context, String type, boolean audio, boolean forceSystem, String url);

    MediaController createMediaController(int kernel, Context context);

    void init(Context context, Settings settings, String storageDirectory);

    boolean isTypeSupported(String type);

    boolean isMediaSupported(String type);

    boolean mediaControllerOnlyForSelfPlayer();

    String playerName();

    String[] typeSupports();

    boolean valid();
}
