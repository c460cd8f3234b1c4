// Stand-in for the mPaaS music player service (not served): makes players (APMediaPlayerService on
// the platform MediaPlayer) and holds the audio focus for them; a player that isn't set to mix with
// other audio asks for the focus when it starts, and the interrupt listener hears when another app
// takes it for a while (begin) and gives it back (end). Players it made are told as destroyed (3)
// when the service ends.
package com.alipay.multimedia.apxmmusic;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class APMusicPlayerService extends ExternalService {
    public interface IPlayerInsListener {
        void onUpdateIns(APMediaPlayerService player, int status);
    }

    public interface IAudioInterruptListener {
        void onBegin();

        void onEnd();
    }

    private final List<APMediaPlayerService> players = new CopyOnWriteArrayList<>();
    private IPlayerInsListener playerInsListener;
    private IAudioInterruptListener interruptListener;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            IAudioInterruptListener listener = interruptListener;
            if (listener == null) {
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                listener.onBegin();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                listener.onEnd();
            }
        }
    };

    public APMediaPlayerService createPlayService(Bundle params) {
        APMediaPlayerService player = new APMediaPlayerService(this);
        players.add(player);
        return player;
    }

    public void setPlayerInsListener(IPlayerInsListener listener) {
        playerInsListener = listener;
    }

    public void setAudioInterruptListener(IAudioInterruptListener listener) {
        interruptListener = listener;
    }

    public Context getContext() {
        return getMicroApplicationContext().getApplicationContext();
    }

    /** Asks for the audio focus for a starting player. */
    public void requestFocus() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    protected void onCreate(Bundle params) {
        players.clear();
    }

    @Override
    protected void onDestroy(Bundle params) {
        for (APMediaPlayerService player : players) {
            player.stop();
            if (playerInsListener != null) {
                playerInsListener.onUpdateIns(player, 3);
            }
        }
        players.clear();
    }
}
