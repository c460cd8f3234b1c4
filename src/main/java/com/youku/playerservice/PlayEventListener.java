/*
 * Gathers every playback callback into one interface, so a single object can be registered for all
 * of them. It merges the standard Android MediaPlayer listeners, the uplayer listener set, two
 * listener interfaces in this package, the BaseMediaPlayer heartbeat, and the lifecycle hooks
 * declared below. An implementor must provide every inherited method as well as onInfo and the
 * no-argument hooks.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.alipay.uplayer.OnADCountListener;
import com.alipay.uplayer.OnADPlayListener;
import com.alipay.uplayer.OnCombineVideoListener;
import com.alipay.uplayer.OnCurrentPositionUpdateListener;
import com.alipay.uplayer.OnLoadingStatusListener;
import com.alipay.uplayer.OnMidADPlayListener;
import com.alipay.uplayer.OnNetworkErrorListener;
import com.alipay.uplayer.OnNetworkSpeedListener;
import com.alipay.uplayer.OnPostADPlayListener;
import com.alipay.uplayer.OnPreparingListener;
import com.alipay.uplayer.OnQualityChangeListener;
import com.alipay.uplayer.OnRealVideoCompletionListener;
import com.alipay.uplayer.OnRealVideoStartListener;
import com.alipay.uplayer.OnScreenShotFinishListener;
import com.alipay.uplayer.OnSliceUpdateListener;
import com.alipay.uplayer.OnSubtitleListener;
import com.alipay.uplayer.OnTimeoutListener;
import com.youku.playerservice.player.BaseMediaPlayer;

/**
 * The extends list adds no methods of its own. Any change to one of these parent interfaces
 * changes what every implementor must provide.
 */
public interface PlayEventListener extends MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, OnADCountListener, OnADPlayListener, OnCurrentPositionUpdateListener,
        OnLoadingStatusListener, OnMidADPlayListener, OnNetworkErrorListener, OnNetworkSpeedListener,
        OnRealVideoStartListener, OnRealVideoCompletionListener, OnSliceUpdateListener, OnPostADPlayListener,
        OnScreenShotFinishListener, OnCombineVideoListener, OnQualityChangeListener, OnPreparingListener,
        OnSubtitleListener, OnTimeoutListener, OnNoTrackLoadingStatusListener, OnPlayRequestEvent,
		BaseMediaPlayer.OnPlayHeartListener {
    /**
     * 监听底层播放器的状态
     */
    void onInfo(int what, int extra, int position, Object obj);

    void onPause();

    void onPlayerDestroy();

    void onRelease();

    void onRePlay();

    void onStart();

    void onSeekTo();

    /**
     * Receives the language values before and after the switch, as two strings.
     */
    void onChangeLanguage(String from, String to);
}
