package com.hello.petplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.hello.petplayer.impl.PetVideoQoEListener;
import com.hello.petplayer.impl.callback.PetPlayListener;
import com.hello.petplayer.ubt.PetVideoUbt;

import java.io.IOException;
import java.util.Map;

/**
 * 播放器接口，定义播放器基础功能函数
 */
public interface IPlayer {
    /**
     * Interface definition of a callback to be invoked when playback of
     * a media source has completed.
     */
    interface OnCompletionListener {
        /**
         * Called to indicate the completion of a media source.
         * @param mp the {@link IPlayer} that is done playback.
         */
        void onCompletion(IPlayer mp);
    }

    /**
     * Interface definition of a callback to be invoked when a media source
     * is prepared.
     */
    interface OnPreparedListener {
        /**
         * Called to indicate that a media source is prepared.
         * @param mp the {@link IPlayer} that is prepared.
         */
        void onPrepared(IPlayer mp);
    }

    /**
     * Interface definition of a callback to be invoked when an error occurs.
     */
    interface OnErrorListener {
        /**
         * Called to indicate an error.
         * @param mp the {@link IPlayer} that hit the error.
         */
        void onError(IPlayer mp, int framework_err, String impl_err);
    }

    /**
     * Interface definition of a callback to be invoked detecting video size.
     */
    interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size change of a media source.
         * @param mp the {@link IPlayer} whose video size changed.
         */
        void onVideoSizeChanged(IPlayer mp, int width, int height, int hardWareHeight, float rotateX, float rotateY);
    }

    /*
     * Update the IPlayer's {@link Surface}.
     *
     * @param surface
     */
    void setSurface(Surface surface);

    // Listeners
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    /**
     * set qoeMonitor
     * */
    void setQoeListener(PetVideoQoEListener qoeMonitor);
    /**
     * set playListener
     * */
    void setPlayListener(PetPlayListener playListener);

    void setVideoInfo(PetVideoUbt.VideoInfo videoInfo);
    PetVideoUbt.VideoInfo getVideoInfo();

    // Data source
    void setDataSource(@NonNull Context context, @NonNull Uri uri) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;
    /**
     * The headers may be null. The exceptions mirror the MediaPlayer data-source contract.
     */
    void setDataSourceWithHeaders(@NonNull Context context, @NonNull Uri uri, @Nullable Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSourcePath(@NonNull String path) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;


    // Playback properties
    void seekTo(long msec) throws IllegalStateException;
    void setLooping(boolean looping);
    void setVolume(float voice);

    /**
     * Exposes the underlying ExoPlayer. This may make sense only for the EXO_PLAYER
     * implementation.
     */
    ExoPlayer getExoPlayer();

    // Speed property
    void setSpeed(float speed);
    void setMuted(boolean mute);

    // Common methods
    void prepare() throws IllegalStateException;
    void start() throws IllegalStateException;
    void pause() throws IllegalStateException;
    void stop() throws IllegalStateException;
    /**
     * After release, reset, or a new data source with prepare, is expected before the player is
     * used again.
     */
    void release();
    void reset();

    // Getters
    boolean isPlaying();
    /**
     * Positions and durations are in milliseconds, as seekTo takes.
     */
    long getCurrentPosition();
    long getDuration();
    boolean isPrepared();

}
