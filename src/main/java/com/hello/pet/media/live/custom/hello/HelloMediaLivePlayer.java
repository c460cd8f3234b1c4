/*
 * Wraps a native live-stream player: the Java side owns the drawing surface, the audio track and a
 * private worker thread, and the native side decodes and calls back into this object.
 * startLivePlay and onSurfaceReady both post to the worker thread; each creates the native player
 * if none exists, and playback starts once both a URL and a surface are known. stopPlay only
 * schedules a close one second later, and a new start or a ready surface within that window
 * cancels it. The native side calls createTrack and playTrack for sound, getRenderWindow to get or
 * release its output window, and onMediaPlayStateFromJni for state events, which are relayed to
 * the observer.
 */
package com.hello.pet.media.live.custom.hello;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.hello.pet.media.PetMediaModule;
import com.hello.pet.media.live.PetMediaLiveDef;
import com.hello.pet.media.live.PetMediaLivePlayer;
import com.hello.pet.media.live.PetMediaLivePlayerObserver;
import com.hello.pet.media.live.PetMediaLivePlayerType;
import com.hello.pet.media.live.PetMediaSecurityMaster;
import com.hello.pet.media.live.inter.IPetMediaLiveViewCallback;
import com.hello.pet.media.live.widget.PetMediaLiveVideoView;
import com.cytavel.publicbundle.logger.Logger;

import java.util.ArrayList;

/**
 *  JNI字段调用尽量少改动，如果要改动JNI的字段和方法名称，需要同时修改cpp中的字段和方法名称
 */
public class HelloMediaLivePlayer extends PetMediaLivePlayer implements IPetMediaLiveViewCallback {

    /**
     * Zero means no native player exists: initNativeObj creates one only while it is 0, and
     * goStopPlay puts it back to 0, so the next start or ready surface builds a fresh native
     * player. The Java code here only ever writes 0 to it.
     */
    private volatile long mObjPtr = 0;
    private Boolean isPrepared = false;
    private String playUrl;
    /**
     * Set and cleared on the worker thread by onSurfaceReady and onSurfaceDestroy; doPlayUrl
     * refuses to start without it, and getRenderWindow uses it to decide between creating and
     * releasing the native window.
     */
    private volatile SurfaceHolder mSurfaceHolder;
    private PetMediaLivePlayerObserver petMediaLivePlayerObserver;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so that a track created later by createTrack starts paused if pauseAudio was called
     * before any audio arrived.
     */
    private boolean isAudioPaused = false;
    private String playerName = "";
    /**
     * Passed to every observer callback; the constructor puts the liveType entry in it.
     */
    private Bundle extraData = new Bundle();
    /**
     * The requested frame-export flags; startLivePlay sends both to the native side again on each
     * start, because the native player may have just been recreated.
     */
    private boolean enableVideoFrame = false;
    private boolean enableAudioFrame = false;
    /**
     * Handle returned by renderCreate, 0 meaning none; onSurfaceReady resets it so the next
     * getRenderWindow builds a window for the new surface.
     */
    private volatile long nativeWindowPtr = 0L;
    /**
     * Lets onPlayStatusChanged fire once per playback session; set back to true on every start,
     * surface change and stop.
     */
    private boolean isFirstVideoPlay = true;
    private AudioRecorder mAudioRecorder;
    /**
     * Message code of the delayed close that stopPlay sends and that startLivePlay and
     * onSurfaceReady remove.
     */
    private static final int MSG_REQUEST_CLOSE = 99;

    /**
     * Runs on the player's own looper and handles only the close message, so goStopPlay runs in
     * order with the start and surface tasks posted to the same thread.
     */
    class WorkHandler extends Handler {
        WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REQUEST_CLOSE) {
                Log.d("live", playerName + ": real stopPlay, ptr = " + mObjPtr);
                goStopPlay();
            }
        }
    }


    // 播放地址
    public static final String TARGET_URL = "rtmp://192.168.1.100:1935/hls/test";

    public static final int PET_PLAYER_STATE_ERROR = -1;
    public static final int PET_PLAYER_STATE_OPEN_SUCCESS = 4;
    public static final int PET_PLAYER_STATE_PLAY = 8;
    public static final int PET_PLAYER_STATE_STOP = 9;
    public static final int PET_PLAYER_STATE_PAUSE = 10;
    public static final int PET_PLAYER_STATE_DESTROY = 11;
    public static final int PET_PLAYER_STATE_VIDEOFRAME = 20;
    public static final int PET_PLAYER_STATE_AUDIOFRAME = 21;


    static {
        // Loads the library behind every native method of this class, once, when the class is
        // first initialized.
        System.loadLibrary("pet-media-live");
    }

    // 这里需要在外部用HandlerThread在接收事件
    private HandlerThread handlerThread;
    private Handler workHandler;
    private Context context;


    /**
     * Each instance starts and owns its own looper thread; it keeps running until onDestroy quits
     * it.
     */
    public HelloMediaLivePlayer(Context context) {
        this.context = context;
        PetMediaSecurityMaster.INSTANCE.init(context);
        extraData.putString("liveType", "cynoRex");
        Logger.debugTagged("live", "HelloMediaLivePlayer init = " + this + ", ptr = " + mObjPtr);
        handlerThread = new HandlerThread("petliveplayer");
        handlerThread.start();
        workHandler = new WorkHandler(handlerThread.getLooper());
    }


    /**
     * Runs after both startLivePlay and onSurfaceReady, so whichever of the two comes second
     * starts playback. Example: a URL set while no surface exists does nothing; when the surface
     * arrives, this calls prepare and then playVideo.
     */
    private void doPlayUrl() {
        Logger.debugTagged("live", playerName + ", do play url = " + playUrl);

        if (!TextUtils.isEmpty(playUrl) && mSurfaceHolder != null) {
            isPrepared = true;
            prepare(playUrl);
            playVideo();
        }
    }

    /**
     * Creates the native player only once per session; useCPUDecode is the opposite of
     * isYuvSelfModel.
     */
    private void initNativeObj() {
        if (mObjPtr == 0) {
            init(!PetMediaModule.instance.isYuvSelfModel());
        }
    }


    /**
     * The track field is cleared before the track is released, so playTrack tasks queued after
     * this see null and skip writing; then the native side stops and the session state is reset
     * for the next start.
     */
    private void goStopPlay() {
        AudioTrack track = this.audioTrack;
        this.audioTrack = null;
        if (track != null) {
            try {
                track.release();
            } catch (Exception e) {
            }
        }
        stopPlayVideo();
        mObjPtr = 0;
        isFirstVideoPlay = true;
    }


    private native void init(boolean useCPUDecode);

    public native void prepare(String url);

    //注册一个surface到jni层
    public native long renderCreate(Surface surface);

    //销毁一个surface
    private native void renderDestroy(long wptr);

    //播放
    public native void playVideo();

    //停止播放
    public native void stopPlayVideo();

    //截屏
    public native void nativeSnapshot();

    AudioTrack audioTrack;
    int audioBuffersize;

    //可能被jni层回调的方法，准备一个audioTrack
    @SuppressWarnings("unused")
    public void createTrack(int sampleRateInHz, int nb_channals) {
        if (audioTrack == null) {
            int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            if (nb_channals == 2) {
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            }
            audioBuffersize = AudioTrack.getMinBufferSize(sampleRateInHz,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                    channelConfig, AudioFormat.ENCODING_PCM_16BIT, audioBuffersize,
                    AudioTrack.MODE_STREAM);
            // Keeps a pause requested before the track existed.
            if (isAudioPaused) {
                try {
                    audioTrack.pause();
                } catch (Exception e) {
                }
            } else {
                try {
                    audioTrack.play();
                } catch (Exception e) {
                }
            }

        }
    }

    //可能被jni层回调的方法，播放音频
    public void playTrack(byte[] buffer, int lenth) {
        if (workHandler != null) {
            workHandler.post(() -> {
                if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.write(buffer, 0, lenth);
                }
            });
        }
    }

    @Override
    public int startLivePlay(String playUrl) {
        Log.d("live", playerName + ": startLivePlay = " + playUrl + ", " + mObjPtr);
        if (workHandler.hasMessages(MSG_REQUEST_CLOSE)) {
            workHandler.removeMessages(MSG_REQUEST_CLOSE);
        }
        workHandler.post(() -> {
            if (!TextUtils.isEmpty(this.playUrl) && !this.playUrl.equals(playUrl)) {
                goStopPlay();
            }
            this.playUrl = playUrl;
            initNativeObj();
            doPlayUrl();
            enableVideoFrame(enableVideoFrame);
            enableAudioFrame(enableAudioFrame);
            this.isFirstVideoPlay = true;
        });


        return 0;
    }

    public void startPlay(String url) {
    }

    @Override
    public int switchStream(String s) {
        return 0;
    }

    @Override
    public int stopPlay() {
        Log.d("live", playerName + ": request stopPlay, ptr = " + mObjPtr);
        // 延迟关闭，期间重新播放可取消关闭
        workHandler.sendEmptyMessageDelayed(MSG_REQUEST_CLOSE, 1000);
        return 0;
    }

    @Override
    public void setObserver(PetMediaLivePlayerObserver observer) {
        this.petMediaLivePlayerObserver = observer;
    }

    @Override
    public int pauseVideo() {
        Logger.debugTagged("live", "pauseVideo");
        return 0;
    }

    @Override
    public int resumeVideo() {
        Logger.debugTagged("live", "resumeVideo");
        return 0;
    }

    @Override
    public int pauseAudio() {
        // The flag is set even when no track exists yet, so createTrack can honour it later.
        try {
            if (audioTrack != null) {
                audioTrack.pause();
            }
        } catch (Exception e) {
        }
        isAudioPaused = true;
        return 0;
    }

    @Override
    public int resumeAudio() {
        try {
            if (audioTrack != null) {
                audioTrack.play();
            }
        } catch (Exception e) {
        }
        isAudioPaused = false;
        return 0;
    }

    @Override
    public void showDebugView(boolean show) {

    }

    @Override
    public int snapshot() {
        // The image comes back later through onMediaPlayStateFromJni as a Bitmap with the PLAY
        // state, and is forwarded to onSnapshotTaken.
        nativeSnapshot();

        return 0;
    }

    @Override
    public int enableObserveVideoFrame(boolean enable, PetMediaLiveDef.PetLivePixelFormat format,
            PetMediaLiveDef.PetLiveBufferType type) {
        // The format and buffer type are ignored; only the on/off flag is stored and sent to the
        // native side.
        enableVideoFrame = enable;
        enableVideoFrame(enableVideoFrame);
        return 0;
    }

    //该方法名称不要修改和设置混淆
    public void onMediaPlayStateFromJni(int state, Object data, int width, int height) {
        PetMediaLivePlayerObserver observer = this.petMediaLivePlayerObserver;
        if (observer != null) {
            if (state == PET_PLAYER_STATE_PLAY) {

                if (data instanceof Bitmap) {

                    Logger.debugTagged("live", "onMediaPlayStateFromJni, snapshot result = " + data);
                    Bitmap bitmap = (Bitmap) data;
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            petMediaLivePlayerObserver.onSnapshotTaken(HelloMediaLivePlayer.this, bitmap);
                        }
                    });
                }

                //状态播放 监听
                if (isFirstVideoPlay) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            petMediaLivePlayerObserver.onPlayStatusChanged(HelloMediaLivePlayer.this, true, extraData);
                        }
                    });
                    // Cleared right after posting, so later PLAY events in the same session don't
                    // repeat the play-status callback.
                    isFirstVideoPlay = false;
                }
            } else if (state == PET_PLAYER_STATE_OPEN_SUCCESS) {
                // A successful open is reported through onWarning with extraData, not as a play
                // status.
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        petMediaLivePlayerObserver.onWarning(HelloMediaLivePlayer.this, extraData);
                    }
                });
            } else if (state == PET_PLAYER_STATE_ERROR) {
                if (data instanceof String) {
                    try {
                        String errCode = (String) data;
                        // Code "2105" (stream lag) goes to the warning callback, onError, as
                        // TencentObserver forwards warnings; any other code must parse as an int
                        // for the error callback, onEventWithMessage, or it is only logged.
                        if (errCode.equals("2105")) {
                            petMediaLivePlayerObserver.onError(HelloMediaLivePlayer.this, 2105, "", extraData);
                        } else {
                            petMediaLivePlayerObserver.onEventWithMessage(HelloMediaLivePlayer.this, Integer.parseInt(errCode), "", extraData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (state == PET_PLAYER_STATE_AUDIOFRAME) {
                if (data instanceof byte[] && observer != null) {
                    byte[] audioData = (byte[]) data;
                    // Only the byte data is filled in on the audio frame.
                    PetMediaLiveDef.PetLiveAudioFrame audioFrame = new PetMediaLiveDef.PetLiveAudioFrame();
                    audioFrame.data = audioData;
                    petMediaLivePlayerObserver.onAudioFrame(HelloMediaLivePlayer.this, audioFrame);
                }
            } else if (state == PET_PLAYER_STATE_VIDEOFRAME) {
                if (data instanceof byte[] && observer != null) {
                    byte[] videoData = (byte[]) data;
                    // Width and height come from the callback arguments and are only meaningful
                    // for this state.
                    PetMediaLiveDef.PetLiveVideoFrame videoFrame = new PetMediaLiveDef.PetLiveVideoFrame();
                    videoFrame.width = width;
                    videoFrame.height = height;
                    videoFrame.data = videoData;
                    petMediaLivePlayerObserver.onVideoFrame(HelloMediaLivePlayer.this, videoFrame);
                }
            } else if (state == PET_PLAYER_STATE_DESTROY) {
                // A network disconnect tears the session down at once, without the one-second
                // delay that stopPlay uses.
                Log.d("live", "destroy media player by network disconnect, " + mObjPtr);
                goStopPlay();
            }

        }

    }


    @Override
    public int isPlaying() {
        return 0;
    }

    @Override
    public int setPlayoutVolume(int v) {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Teardown is posted, so it runs after tasks already queued. Clearing workHandler makes
        // later playTrack calls post nothing, and goStopPlay still runs because quit only takes
        // effect after the current message.
        if (workHandler != null && handlerThread != null && handlerThread.isAlive()) {
            workHandler.post(() -> {
                workHandler = null;
                handlerThread.quit();
                handlerThread = null;
                goStopPlay();
                Logger.debugTagged("live", "live player ondestroy " + playerName);
            });
        }
    }

    @Override
    public ArrayList<PetMediaLiveDef.PetLiveStreamInfo> getStreamList() {
        return null;
    }

    @Override
    public int setRenderView(TextureView textureView) {
        return 0;
    }

    @Override
    public int setRenderView(SurfaceView renderView) {
        return 0;
    }

    @Override
    public int setRenderView(PetMediaLiveVideoView renderView) {
        // Of the three setRenderView overloads, only this one attaches a view; it registers this
        // player as the view's callback, which is how surface events reach onSurfaceReady and
        // onSurfaceDestroy.
        renderView.initRenderView(context, PetMediaLivePlayerType.Hello);
        renderView.setCallback(this);
        return 0;
    }

    @Override
    public String getProductor() {
        return "hello";
    }

    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        return 0;
    }

    @Override
    public int setRenderRotation(PetMediaLiveDef.PetLiveRotation rotation) {
        return 0;
    }

    @Override
    public int setRenderFillMode(PetMediaLiveDef.PetLiveFillMode mode) {
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        return 0;
    }

    @Override
    public int enableVolumeEvaluation(int intervals) {
        return 0;
    }

    @Override
    public int enableObserveAudioFrame(boolean enable) {
        enableAudioFrame = enable;
        enableAudioFrame(enableAudioFrame);
        return 0;
    }

    private native void enableVideoFrame(boolean enable);

    private native void enableAudioFrame(boolean enable);

    @Override
    public int setProperty(String key, Object value) {
        // Only the playerName key is read; it is used as the prefix or tag of the log lines.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (key.equals("playerName")) {
                playerName = value.toString();
            }
        }
        return 0;
    }

    @Override
    public void onSurfaceReady(SurfaceHolder mSurfaceHolder, SurfaceView renderView) {
        // Cancels a pending close, stores the new surface and clears nativeWindowPtr, so the
        // native side gets a window for this surface on its next getRenderWindow call.
        workHandler.post(() -> {
            Log.d("live", playerName + ": onSurfaceReady = " + mObjPtr + ", surface = " + mSurfaceHolder.getSurface());
            workHandler.removeMessages(MSG_REQUEST_CLOSE);
            this.renderView = renderView;
            this.mSurfaceHolder = mSurfaceHolder;
            this.nativeWindowPtr = 0;
            initNativeObj();
            doPlayUrl();
            isFirstVideoPlay = true;
        });
    }

    @Override
    public void onSurfaceDestroy(SurfaceHolder mSurfaceHolder) {
        // Goes through stopPlay, so the close happens a second later and a new surface arriving in
        // time keeps the session; the holder is cleared so getRenderWindow will release the native
        // window.
        workHandler.post(() -> {
            Logger.debugTagged(playerName, playerName + ": onSurfaceDestroy = " + mObjPtr +", surface = " + mSurfaceHolder.getSurface());
            stopPlay();
            this.mSurfaceHolder = null;
            this.isFirstVideoPlay = true;
        });
    }

    // 更新surface回调
    @SuppressWarnings("unused")
    public long getRenderWindow() {
        // Creates the native window lazily and releases it once the surface is gone. Example: with
        // a surface and a handle of 0 it calls renderCreate; with no surface and a non-zero handle
        // it calls renderDestroy and returns 0.
        Log.d(this.playerName, "getRenderWindow = " + mSurfaceHolder + ", nativeWindowPtr = " + nativeWindowPtr);
        if (mSurfaceHolder != null) {
            if (this.nativeWindowPtr == 0L) {
                this.nativeWindowPtr = renderCreate(mSurfaceHolder.getSurface());
            }
        } else {
            if (nativeWindowPtr != 0L) {
                this.renderDestroy(this.nativeWindowPtr);
                nativeWindowPtr = 0L;
            }
        }
        return nativeWindowPtr;
    }

    /**
     * Stored by onSurfaceReady.
     */
    private View renderView;
}
