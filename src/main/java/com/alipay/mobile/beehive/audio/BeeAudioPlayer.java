/*
 * Adapts a MediaPlayerProxy to the IMediaPlayer interface for audio-only playback. Most calls are
 * logged and passed straight to the proxy; the getters catch any exception and return 0 or false
 * instead. Each listener is wrapped so that its callback receives this BeeAudioPlayer rather than
 * the underlying player. seekTo also records whether the new position counts as the start or the
 * end, which the isSeekTo* getters report later.
 */
package com.alipay.mobile.beehive.audio;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;

import com.alipay.mobile.beehive.audio.tools.BundleLogger;
import com.alipay.uplayer.MediaPlayerProxy;

/**
 * player based on base-audio
 */
public class BeeAudioPlayer implements IMediaPlayer {
    private BundleLogger mLogger = BundleLogger.getLogger("BeeAudioPlayer");

    private String mSource;
    /**
     * Set only by seekTo; both flags stay false until the first seek.
     */
    private boolean isSeekToTheEnd;
    private boolean isSeekToTheStart;

    private Bundle mExtra;

    /**
     * These fields hold the wrappers built by the setOn*Listener methods, not the caller's
     * listeners, and are null after a listener is cleared.
     */
    private MediaPlayer.OnBufferingUpdateListener mOuterBufferingUpdateListener = null;
    private MediaPlayer.OnCompletionListener mOuterCompletionListener = null;
    private MediaPlayer.OnErrorListener mOuterErrorListener = null;
    private MediaPlayer.OnInfoListener mOuterInfoListener = null;
    private com.alipay.uplayer.OnPreparedListener mOuterPreparedListener = null;
    private MediaPlayer.OnSeekCompleteListener mOuterSeekCompleteListener = null;

    //seek阀值
    private double THRESHOLD = 0.5 ;

    /**
     * Created once in the constructor and never replaced, so every method can call it without a
     * null check.
     */
    private MediaPlayerProxy mBaseAudioPlayer = null ;

    public BeeAudioPlayer(){
        mBaseAudioPlayer = new MediaPlayerProxy();
    }

    @Override
    public long getCurrentPosition() {
        mLogger.d("getCurrentPosition:###");
        try{
            // Any exception from the proxy is logged and turned into 0, so callers cannot tell a
            // failure from position zero.
            return mBaseAudioPlayer.getCurrentPosition();
        }catch (Exception e){
            mLogger.d("getCurrentPosition Exception:"+e.getMessage());
            return 0;
        }
    }

    @Override
    public String getDataSource() {
        mLogger.d("getDataSource:###");
        return mSource;
    }

    @Override
    public long getDuration() {
        mLogger.d("getDuration:###");
        try{
            // Returns 0 when the proxy throws; seekTo relies on this value, so a failed duration
            // makes any non-negative seek count as the end.
            return mBaseAudioPlayer.getDuration();
        }catch (Exception e){
            mLogger.w("GetDuration exception :"+e.getMessage());
            return 0;
        }
    }

    @Override
    public Bundle getExtra() {
        return mExtra;
    }

    @Override
    public boolean isPlaying() {
        mLogger.d("isPlaying:###");
        try{
            return mBaseAudioPlayer.isPlaying();
        }catch (Exception e){
            mLogger.w("isPlaying exception:"+e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isSeekToTheEnd() {
        mLogger.d("isSeekToTheEnd:###"+isSeekToTheEnd);
        return isSeekToTheEnd;
    }

    @Override
    public boolean isSeekToTheStart() {
        mLogger.d("isSeekToTheStart:###"+isSeekToTheStart);
        return isSeekToTheStart;
    }

    @Override
    public void pause() {
        mLogger.d("pause:###");
        mBaseAudioPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        mLogger.d("prepareAsync:###");
        mBaseAudioPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mLogger.d("release:###");
        mBaseAudioPlayer.release();
    }

    @Override
    public void reset() {
        mLogger.d("reset:###");
        mBaseAudioPlayer.reset();
    }

    @Override
    public void seekTo(int time) {
        mLogger.d("seekTo:### time = "+ String.valueOf(time));
        mBaseAudioPlayer.seekTo(time);
        // Both operands are whole numbers, so with a 0.5 threshold this is true only when time is
        // at or past the duration. For example, with duration 10000, seeking to 10000 gives 0 <
        // 0.5 (end), while seeking to 9999 gives 1 (not the end).
        if(getDuration() - time < THRESHOLD ){
            isSeekToTheEnd = true ;
        }else{
            isSeekToTheEnd = false ;
        }
        // With an int time, this is true only for 0 or negative values; seeking to 1 already
        // counts as not at the start.
        if(time < THRESHOLD){
            isSeekToTheStart = true ;
        }else{
            isSeekToTheStart = false ;
        }
    }

    @Override
    public void setDataSource(String src) {
        mLogger.d("setDataSource:### src = "+String.valueOf(src));
        // Kept here so getDataSource returns the same string even if the proxy fails to accept it.
        mSource = src;
        mBaseAudioPlayer.setDataSource(src);
        // Gives the proxy a surface backed by a new SurfaceTexture for texture 0 before video
        // rendering is switched off below.
        mBaseAudioPlayer.setTextureViewSurface(new Surface(new SurfaceTexture(0)));
        // audio only: no video rendering
        mBaseAudioPlayer.setRenderVideo(false);
    }

    @Override
    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    @Override
    public void setLooping(boolean loop) {
        mLogger.d("setLooping:###"+String.valueOf(loop));
        mBaseAudioPlayer.setIsLoopPlay(loop);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // A null listener produces a null wrapper, and the proxy is passed null for its listener.
        // The same pattern holds for every setter below.
        BufferingUpdateListenerWrapper wrapper = null;
        if(listener != null)
        {
            wrapper = new BufferingUpdateListenerWrapper(listener);
        }
        mOuterBufferingUpdateListener = wrapper;
        mBaseAudioPlayer.setOnBufferingUpdateListener(wrapper);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        CompletionListenerWrapper wrapper = null;
        if(listener != null)
        {
            wrapper = new CompletionListenerWrapper(listener);
        }
        mOuterCompletionListener = wrapper;
        mBaseAudioPlayer.setOnCompletionListener(wrapper);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        ErrorListenerWrapper wrapper = null;
        if(listener != null)
        {
            wrapper = new ErrorListenerWrapper(listener);
        }
        mOuterErrorListener = wrapper;
        mBaseAudioPlayer.setOnErrorListener(wrapper);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        InfoListenerWrapper wrapper = null;
        if(listener != null)
        {
            wrapper = new InfoListenerWrapper(listener);
        }
        mOuterInfoListener = wrapper;
        mBaseAudioPlayer.setOnInfoListener(wrapper);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        PreparedListenerWrapper wrapper = null;
        if(listener != null)
        {
            wrapper = new PreparedListenerWrapper(listener);
        }
        mOuterPreparedListener = wrapper;
        mBaseAudioPlayer.setOnPreparedListener(wrapper);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        SeekCompleteListenerWrapper wrapper = null;
        if(listener != null)
        {
            wrapper = new SeekCompleteListenerWrapper(listener);
        }
        mOuterSeekCompleteListener = wrapper;
        mBaseAudioPlayer.setOnSeekCompleteListener(wrapper);
    }


    @Override
    public void start() {
        mLogger.d("start:###");
        mBaseAudioPlayer.start();
    }

    @Override
    public void stop() {
        mLogger.d("stop:###");
        mBaseAudioPlayer.stop();
    }

    /**
     * Forwards errors with this player as the source. Error code 3002 is never passed to the outer
     * listener and reports false, the same result as when no listener is set.
     */
    final class ErrorListenerWrapper implements MediaPlayer.OnErrorListener {
        public IMediaPlayer.OnErrorListener outerListener;

        public ErrorListenerWrapper(IMediaPlayer.OnErrorListener listener) {
            outerListener = listener;
        }

        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            if (outerListener != null) {
                mLogger.d("onError:### what = " + what + " extra = " + extra);
                if(what == 3002)
                {
                    mLogger.w("Ignore error 3002, render related!");
                    return false;
                }
                else
                {
                    // The outer listener's return value is passed back to the proxy unchanged.
                    return outerListener.onError(BeeAudioPlayer.this, what, extra);
                }

            }
            return false;
        }
    }

    final class SeekCompleteListenerWrapper implements MediaPlayer.OnSeekCompleteListener {
        public IMediaPlayer.OnSeekCompleteListener outerListener;

        public SeekCompleteListenerWrapper(IMediaPlayer.OnSeekCompleteListener listener) {
            outerListener = listener;
        }

        @Override
        public final void onSeekComplete(MediaPlayer mediaPlayer) {
            if (outerListener != null) {
                mLogger.d("onSeekComplete:###");
                outerListener.onSeekComplete(BeeAudioPlayer.this);
            }
        }
    }

    final class InfoListenerWrapper implements MediaPlayer.OnInfoListener {
        public IMediaPlayer.OnInfoListener outerListener;

        public InfoListenerWrapper(IMediaPlayer.OnInfoListener listener) {
            outerListener = listener;
        }

        @Override
        public final boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (outerListener != null) {
                    mLogger.d("onInfo:### what = " + what + " extra = " + extra);
                    // Returns the outer listener's answer; false is returned when there is none.
                    return outerListener.onInfo(BeeAudioPlayer.this, what, extra);
            }
            return false;
        }
    }

    final class CompletionListenerWrapper implements MediaPlayer.OnCompletionListener {
        public IMediaPlayer.OnCompletionListener outerListener;

        public CompletionListenerWrapper(IMediaPlayer.OnCompletionListener listener) {
            outerListener = listener;
        }

        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            if (outerListener != null) {
                mLogger.d("onCompletion:###");
                outerListener.onCompletion(BeeAudioPlayer.this);
            }
        }
    }

    /**
     * Implements the library's own prepared callback, which receives the MediaPlayerProxy, and not
     * the android MediaPlayer interface used by the other wrappers.
     */
    final class PreparedListenerWrapper implements com.alipay.uplayer.OnPreparedListener {
        public IMediaPlayer.OnPreparedListener outerListener;

        public PreparedListenerWrapper(IMediaPlayer.OnPreparedListener listener) {
            outerListener = listener;
        }

        @Override
        public final void onPrepared(MediaPlayerProxy mediaPlayer) {
            if (outerListener != null) {
                mLogger.d("onPrepared:###");
                outerListener.onPrepared(BeeAudioPlayer.this);
            }
        }
    }

    final class BufferingUpdateListenerWrapper implements MediaPlayer.OnBufferingUpdateListener {

        public IMediaPlayer.OnBufferingUpdateListener outerListener;

        public BufferingUpdateListenerWrapper(IMediaPlayer.OnBufferingUpdateListener listener) {
            outerListener = listener;
        }

        @Override
        public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
            if (outerListener != null) {
                mLogger.d("onBufferingUpdate:### percent = "+String.valueOf(i));
                // The buffering percentage is forwarded unchanged.
                outerListener.onBufferingUpdate(BeeAudioPlayer.this, i);
            }
        }
    }
}
