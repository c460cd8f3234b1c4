/*
 * Adapts the Tencent V2TXLivePlayerImpl to the PetMediaLivePlayer interface. Most methods pass
 * their arguments straight to the SDK player and return its integer result unchanged. The rest
 * first translate Pet enums, views or stream info into SDK types, or back. Events reach the caller
 * through a TencentObserver built in setObserver, which wraps the given
 * PetMediaLivePlayerObserver.
 */
package com.hello.pet.media.live.custom.tencent;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.hello.pet.media.live.PetMediaLiveDef;
import com.hello.pet.media.live.PetMediaLivePlayer;
import com.hello.pet.media.live.PetMediaLivePlayerObserver;
import com.hello.pet.media.live.PetMediaLivePlayerType;
import com.hello.pet.media.live.util.Utils;
import com.hello.pet.media.live.widget.PetMediaLiveVideoView;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TencentMediaLivePlayer extends PetMediaLivePlayer {
    /**
     * Application context, used when a PetMediaLiveVideoView is initialized for rendering.
     */
    protected Context context;
    protected PetMediaLivePlayerObserver observer;
    protected V2TXLivePlayerImpl livePlayer;
    /**
     * Adapter currently registered with the SDK player; replaced on each setObserver call.
     */
    private TencentObserver tencentObserver;

    /**
     * Tencent render view taken from the last PetMediaLiveVideoView passed to setRenderView.
     */
    private TXCloudVideoView renderView;

    public TencentMediaLivePlayer(Context context) {
        // The application context is stored, while the SDK player is built from the context as
        // passed in.
        this.context = context.getApplicationContext();
        livePlayer = new V2TXLivePlayerImpl(context);
    }

    @Override
    public int enableObserveAudioFrame(boolean enable) {
        return livePlayer.enableObserveAudioFrame(enable);
    }

    @Override
    public int enableObserveVideoFrame(boolean enable, PetMediaLiveDef.PetLivePixelFormat pixelFormat, PetMediaLiveDef.PetLiveBufferType bufferType) {
        // Utils translates the Pet pixel format and buffer type into the SDK equivalents before
        // the call.
        V2TXLiveDef.V2TXLivePixelFormat v2PixelFormat = Utils.toV2TXLivePixelFormat(pixelFormat);
        V2TXLiveDef.V2TXLiveBufferType v2BufferType = Utils.toV2TXLiveBufferType(bufferType);

        return livePlayer.enableObserveVideoFrame(enable, v2PixelFormat, v2BufferType);
    }

    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        return livePlayer.enableReceiveSeiMessage(enable, payloadType);
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        return livePlayer.enableVolumeEvaluation(intervalMs);
    }

    @Override
    public String getProductor() {
        return "tencent";
    }

    @Override
    public ArrayList<PetMediaLiveDef.PetLiveStreamInfo> getStreamList() {
        ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> streamInfoArrayList = livePlayer.getStreamList();
        // A null list from the SDK is passed on as null; an empty one yields an empty list.
        if (streamInfoArrayList == null) {
            return null;
        }
        ArrayList<PetMediaLiveDef.PetLiveStreamInfo> petStreamInfoArrayList = new ArrayList<>();

        for (V2TXLiveDef.V2TXLiveStreamInfo v2LiveStreamInfo : streamInfoArrayList) {
            // Only width, height and url are carried into each Pet entry, which keeps the SDK's
            // order.
            PetMediaLiveDef.PetLiveStreamInfo petLiveStreamInfo = new PetMediaLiveDef.PetLiveStreamInfo(v2LiveStreamInfo.width, v2LiveStreamInfo.height, v2LiveStreamInfo.url);

            petStreamInfoArrayList.add(petLiveStreamInfo);
        }

        return petStreamInfoArrayList;
    }

    @Override
    public int isPlaying() {
        return livePlayer.isPlaying();
    }

    @Override
    public int pauseAudio() {
        return livePlayer.pauseAudio();
    }

    @Override
    public int pauseVideo() {
        return livePlayer.pauseVideo();
    }

    @Override
    public int resumeAudio() {
        return livePlayer.resumeAudio();
    }

    @Override
    public int resumeVideo() {
        return livePlayer.resumeVideo();
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        return livePlayer.setCacheParams(minTime, maxTime);
    }

    @Override
    public void setObserver(PetMediaLivePlayerObserver observer) {
        this.observer = observer;
        // A new adapter is built on each call. It pairs this wrapper with the observer so that
        // callbacks report this object rather than the SDK player.
        tencentObserver = new TencentObserver(this, observer);
        livePlayer.setObserver(tencentObserver);
    }

    @Override
    public int setPlayoutVolume(int volume) {
        return livePlayer.setPlayoutVolume(volume);
    }

    @Override
    public int setProperty(String key, Object object) {
        return livePlayer.setProperty(key, object);
    }

    @Override
    public int setRenderFillMode(PetMediaLiveDef.PetLiveFillMode petLiveFillMode) {
        // Stays null for any value outside the three handled modes, including null, and the SDK
        // then receives null.
        V2TXLiveDef.V2TXLiveFillMode v2TXLiveFillMode = null;
        if (petLiveFillMode == PetMediaLiveDef.PetLiveFillMode.PetLiveFillModeFill) {
            v2TXLiveFillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
        } else if (petLiveFillMode == PetMediaLiveDef.PetLiveFillMode.PetLiveFillModeFit) {
            v2TXLiveFillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
        } else if (petLiveFillMode == PetMediaLiveDef.PetLiveFillMode.PetLiveFillModeScaleFill) {
            v2TXLiveFillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeScaleFill;
        }

        return livePlayer.setRenderFillMode((v2TXLiveFillMode));
    }

    @Override
    public int setRenderRotation(PetMediaLiveDef.PetLiveRotation petLiveRotation) {
        // Defaults to 0 degrees, so PetLiveRotation0, null or any unhandled value maps to no
        // rotation.
        V2TXLiveDef.V2TXLiveRotation v2rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;

        if (petLiveRotation == PetMediaLiveDef.PetLiveRotation.PetLiveRotation90) {
            v2rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90;
        } else if (petLiveRotation == PetMediaLiveDef.PetLiveRotation.PetLiveRotation180) {
            v2rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation180;
        }
        if (petLiveRotation == PetMediaLiveDef.PetLiveRotation.PetLiveRotation270) {
            v2rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270;
        }

        return livePlayer.setRenderRotation(v2rotation);
    }

    @Override
    public int setRenderView(SurfaceView view) {
        return livePlayer.setRenderView(view);
    }

    @Override
    public int setRenderView(TextureView view) {
        return livePlayer.setRenderView(view);
    }

    @Override
    public int setRenderView(PetMediaLiveVideoView view) {
        // The view is initialized for the Tencent player type before its render view is read. The
        // cast throws ClassCastException if that view is not a TXCloudVideoView.
        view.initRenderView(context, PetMediaLivePlayerType.Tencent);

        renderView = (TXCloudVideoView) view.getRenderView();

        return livePlayer.setRenderView(renderView);
    }

    @Override
    public void showDebugView(boolean isShow) {
        livePlayer.showDebugView(isShow);
    }

    @Override
    public int snapshot() {
        return livePlayer.snapshot();
    }

    @Override
    public int startLivePlay(String url) {
        // Start, stop and stream switching are forwarded unchanged and return the SDK's code.
        return livePlayer.startLivePlay(url);
    }

    @Override
    public int stopPlay() {
        return livePlayer.stopPlay();
    }

    @Override
    public int switchStream(String s) {
        return livePlayer.switchStream(s);
    }
}
