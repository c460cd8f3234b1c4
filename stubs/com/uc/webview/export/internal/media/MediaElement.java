// Stand-in for the UC core's side of a page's <audio>/<video> element (outside code, not served):
// the element takes its player from the media player factory set as the global option
// "media_player_factory" (the core hands the factory its context, settings and storage dir the
// first time), loads the source with the web view's user agent and drives the player by its
// commands; the player's messages set the element's state. Without a factory, or when the factory
// declines, the element has no custom player (the core's own player is not in this stand-in).
package com.uc.webview.export.internal.media;

import android.content.Context;
import android.net.Uri;

import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.export.media.MediaPlayerListener;
import com.uc.webview.export.media.Settings;

import java.util.HashMap;
import java.util.Map;

public class MediaElement implements MediaPlayerListener {
    public static final String OPTION_FACTORY = "media_player_factory";

    private final MediaPlayer player;
    private volatile boolean prepared;
    private volatile boolean ended;
    private volatile int duration = -1;
    private volatile int bufferedPercent;
    private volatile boolean failed;
    private volatile int errorWhat;

    public MediaElement(WebView view, boolean audio, String src) {
        Context context = view.getContext();
        MediaPlayer created = null;
        Object option = UCCore.getGlobalOption(OPTION_FACTORY);
        if (option instanceof MediaPlayerFactory) {
            MediaPlayerFactory factory = (MediaPlayerFactory) option;
            synchronized (factory) {
                if (!factory.valid()) {
                    factory.init(context.getApplicationContext(), new Settings(),
                            context.getDir("ucmedia", Context.MODE_PRIVATE).getAbsolutePath());
                }
            }
            created = factory.create(WebView.getCoreType(), context, audio ? "audio" : "video", audio, false, src);
        }
        player = created;
        if (player != null) {
            player.setListener(this);
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", view.getSettings().getUserAgentString());
            player.execute("setDataSource", 0, 0, new Object[]{null, Uri.parse(src), headers});
            player.execute("prepareAsync", 0, 0, null);
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void play() {
        ended = false;
        execute("start", 0, null);
    }

    public void pause() {
        execute("pause", 0, null);
    }

    public void seekTo(int millis) {
        execute("seekTo", millis, null);
    }

    public void setVolume(float volume) {
        execute("setVolume", 0, new Float[]{volume, volume});
    }

    /** The position the player tells, in milliseconds (0 without a player). */
    public long getCurrentPosition() {
        Object position = execute("getCurrentPosition", 0, null);
        return position instanceof Number ? ((Number) position).longValue() : 0L;
    }

    public void release() {
        execute("release", 0, null);
    }

    private Object execute(String command, int arg, Object value) {
        return player == null ? Boolean.FALSE : player.execute(command, arg, 0, value);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isEnded() {
        return ended;
    }

    /** The duration the player told when prepared, in milliseconds (-1 before). */
    public int getDuration() {
        return duration;
    }

    public int getBufferedPercent() {
        return bufferedPercent;
    }

    public boolean hasFailed() {
        return failed;
    }

    /** The player's error code, once it failed. */
    public int getError() {
        return errorWhat;
    }

    @Override
    public void onMessage(String message, int arg1, int arg2, Object arg3) {
        switch (message) {
            case "onPrepared":
                prepared = true;
                duration = arg1;
                break;
            case "onCompletion":
                ended = true;
                break;
            case "onBufferingUpdate":
                bufferedPercent = arg1;
                break;
            case "onError":
                errorWhat = arg1;
                failed = true;
                break;
            default:
                break;
        }
    }
}
