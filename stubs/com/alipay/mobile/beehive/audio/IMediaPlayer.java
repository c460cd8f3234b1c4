// Stand-in for the beehive audio SDK's player type (not in the tree): the audio player its callers drive
// (BeeAudioPlayer implements it) and the callbacks they hear it by.
package com.alipay.mobile.beehive.audio;

import android.os.Bundle;

public interface IMediaPlayer {
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer player);
    }

    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    Bundle getExtra();

    boolean isPlaying();

    boolean isSeekToTheEnd();

    boolean isSeekToTheStart();

    void pause();

    void prepareAsync();

    void release();

    void reset();

    void seekTo(int time);

    void setDataSource(String src);

    void setExtra(Bundle extra);

    void setLooping(boolean loop);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void start();

    void stop();
}
