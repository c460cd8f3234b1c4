// Stand-in for the Tencent LiteAV live player (not served). The stream is played by the served ExoPlayer:
// start/stop/switch, audio and video pause, volume, cache bounds, snapshots from the render view,
// resolution and two-second statistics callbacks. Raw audio/video frame and SEI callbacks need the SDK's
// own renderer and are not delivered.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {

    public static final int V2TXLIVE_OK = 0;
    public static final int V2TXLIVE_ERROR_FAILED = -1;
    public static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    public static final int V2TXLIVE_ERROR_REFUSED = -3;
    /** The connection to the stream was lost (network or server side). */
    public static final int V2TXLIVE_ERROR_DISCONNECTED = -8;
    /** The device could not decode the HEVC stream. */
    public static final int V2TXLIVE_ERROR_HEVC_DECODE_FAILED = -2304;

    static final long STATISTICS_INTERVAL_MS = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties = new HashMap<>();
    private final Bundle extraInfo = new Bundle();

    private V2TXLivePlayerObserver observer;
    private ExoPlayer player;
    private TXCloudVideoView cloudView;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private String url;
    private boolean playing;
    private boolean connected;
    private boolean firstPlayed;
    private boolean audioPaused;
    private boolean videoPaused;
    private boolean debugView;
    private float volume = 1f;
    private int minCacheMs = 1000;
    private int maxCacheMs = 5000;
    private int volumeIntervalMs;
    private long bufferingSince;
    private long blockTimeMs;

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_BUFFERING) {
                bufferingSince = SystemClock.elapsedRealtime();
                if (observer != null) {
                    observer.onVideoLoading(V2TXLivePlayerImpl.this, extraInfo);
                    observer.onAudioLoading(V2TXLivePlayerImpl.this, extraInfo);
                }
            } else if (state == Player.STATE_READY) {
                endBuffering();
                if (!connected) {
                    connected = true;
                    if (observer != null) {
                        observer.onConnected(V2TXLivePlayerImpl.this, extraInfo);
                    }
                }
                notifyPlaying();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                notifyPlaying();
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            if (observer != null) {
                observer.onError(V2TXLivePlayerImpl.this, toLiveCode(error), error.getMessage(), extraInfo);
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            if (observer != null && videoSize.width > 0 && videoSize.height > 0) {
                observer.onVideoResolutionChanged(V2TXLivePlayerImpl.this, videoSize.width, videoSize.height);
            }
        }
    };

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing || player == null) {
                return;
            }
            if (observer != null) {
                observer.onStatisticsUpdate(V2TXLivePlayerImpl.this, statistics());
                if (volumeIntervalMs > 0) {
                    observer.onPlayoutVolumeUpdate(V2TXLivePlayerImpl.this, audioPaused ? 0 : Math.round(volume * 100));
                }
            }
            handler.postDelayed(this, STATISTICS_INTERVAL_MS);
        }
    };

    public V2TXLivePlayerImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The ExoPlayer that plays the current stream, null before the first startLivePlay. */
    public ExoPlayer getExoPlayer() {
        return player;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        cloudView = view;
        surfaceView = null;
        textureView = view == null ? null : view.getVideoView();
        attachVideo();
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(SurfaceView view) {
        cloudView = null;
        surfaceView = view;
        textureView = null;
        attachVideo();
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TextureView view) {
        cloudView = null;
        surfaceView = null;
        textureView = view;
        attachVideo();
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        if (rotation == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        if (textureView != null) {
            textureView.setRotation(rotation.ordinal() * 90f);
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        if (mode == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        properties.put("fillMode", mode);
        return V2TXLIVE_OK;
    }

    @Override
    public int startLivePlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(context)
                    .setLoadControl(new DefaultLoadControl.Builder()
                            .setBufferDurationsMs(minCacheMs, Math.max(minCacheMs, maxCacheMs),
                                    Math.min(minCacheMs, 1000), Math.min(minCacheMs, 1000))
                            .build())
                    .build();
            player.addListener(listener);
            attachVideo();
        }
        this.url = url;
        connected = false;
        firstPlayed = false;
        blockTimeMs = 0;
        bufferingSince = 0;
        playing = true;
        player.setVolume(audioPaused ? 0f : volume);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, STATISTICS_INTERVAL_MS);
        return V2TXLIVE_OK;
    }

    @Override
    public int switchStream(String url) {
        if (!playing) {
            return V2TXLIVE_ERROR_REFUSED;
        }
        return startLivePlay(url);
    }

    @Override
    public int stopPlay() {
        handler.removeCallbacks(ticker);
        playing = false;
        connected = false;
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
        Object clearLastImage = properties.get("kV2ClearLastImage");
        if (cloudView != null && !Boolean.FALSE.equals(clearLastImage)) {
            cloudView.invalidate();
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        audioPaused = true;
        if (player != null) {
            player.setVolume(0f);
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeAudio() {
        audioPaused = false;
        if (player != null) {
            player.setVolume(volume);
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int pauseVideo() {
        videoPaused = true;
        if (player != null) {
            player.clearVideoSurface();
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeVideo() {
        videoPaused = false;
        attachVideo();
        return V2TXLIVE_OK;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        this.volume = volume / 100f;
        if (player != null && !audioPaused) {
            player.setVolume(this.volume);
        }
        return V2TXLIVE_OK;
    }

    /** Cache bounds in seconds; they take effect for the player built by the next startLivePlay. */
    @Override
    public int setCacheParams(float minTime, float maxTime) {
        if (minTime <= 0 || maxTime <= 0 || minTime > maxTime) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        minCacheMs = Math.round(minTime * 1000);
        maxCacheMs = Math.round(maxTime * 1000);
        return V2TXLIVE_OK;
    }

    @Override
    public ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> getStreamList() {
        ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> list = new ArrayList<>();
        if (playing && url != null) {
            V2TXLiveDef.V2TXLiveStreamInfo info = new V2TXLiveDef.V2TXLiveStreamInfo();
            info.url = url;
            if (player != null) {
                info.width = player.getVideoSize().width;
                info.height = player.getVideoSize().height;
            }
            list.add(info);
        }
        return list;
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        volumeIntervalMs = Math.max(0, intervalMs);
        return V2TXLIVE_OK;
    }

    /** Takes the current picture of the render view; the result arrives on onSnapshotComplete. */
    @Override
    public int snapshot() {
        if (!playing) {
            return V2TXLIVE_ERROR_REFUSED;
        }
        Bitmap bitmap = textureView != null ? textureView.getBitmap() : null;
        if (observer != null) {
            observer.onSnapshotComplete(this, bitmap);
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int enableObserveVideoFrame(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat,
                                       V2TXLiveDef.V2TXLiveBufferType bufferType) {
        return enable ? V2TXLIVE_ERROR_REFUSED : V2TXLIVE_OK;
    }

    @Override
    public int enableObserveAudioFrame(boolean enable) {
        return enable ? V2TXLIVE_ERROR_REFUSED : V2TXLIVE_OK;
    }

    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        return enable ? V2TXLIVE_ERROR_REFUSED : V2TXLIVE_OK;
    }

    @Override
    public void showDebugView(boolean isShow) {
        debugView = isShow;
    }

    public boolean isDebugViewShown() {
        return debugView;
    }

    @Override
    public int setProperty(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        properties.put(key, value);
        return V2TXLIVE_OK;
    }

    private void attachVideo() {
        if (player == null || videoPaused) {
            return;
        }
        if (textureView != null) {
            player.setVideoTextureView(textureView);
        } else if (surfaceView != null) {
            player.setVideoSurfaceView(surfaceView);
        }
    }

    private void notifyPlaying() {
        if (player == null || !player.isPlaying() || observer == null) {
            return;
        }
        boolean first = !firstPlayed;
        firstPlayed = true;
        observer.onVideoPlaying(this, first, extraInfo);
        observer.onAudioPlaying(this, first, extraInfo);
    }

    private void endBuffering() {
        if (bufferingSince > 0 && connected) {
            blockTimeMs += SystemClock.elapsedRealtime() - bufferingSince;
        }
        bufferingSince = 0;
    }

    private V2TXLiveDef.V2TXLivePlayerStatistics statistics() {
        V2TXLiveDef.V2TXLivePlayerStatistics stats = new V2TXLiveDef.V2TXLivePlayerStatistics();
        VideoSize size = player.getVideoSize();
        stats.width = size.width;
        stats.height = size.height;
        Format video = player.getVideoFormat();
        if (video != null) {
            stats.fps = video.frameRate > 0 ? Math.round(video.frameRate) : 0;
            stats.videoBitrate = video.bitrate > 0 ? video.bitrate / 1000 : 0;
        }
        Format audio = player.getAudioFormat();
        if (audio != null) {
            stats.audioBitrate = audio.bitrate > 0 ? audio.bitrate / 1000 : 0;
        }
        stats.jitterBufferDelay = (int) Math.max(0, player.getTotalBufferedDuration());
        long block = blockTimeMs;
        if (bufferingSince > 0 && connected) {
            block += SystemClock.elapsedRealtime() - bufferingSince;
            bufferingSince = SystemClock.elapsedRealtime();
        }
        blockTimeMs = 0;
        stats.videoTotalBlockTime = (int) block;
        stats.audioTotalBlockTime = (int) block;
        stats.videoBlockRate = (int) (block * 100 / STATISTICS_INTERVAL_MS);
        stats.audioBlockRate = stats.videoBlockRate;
        return stats;
    }

    static int toLiveCode(PlaybackException error) {
        int code = error.errorCode;
        if (code >= PlaybackException.ERROR_CODE_IO_UNSPECIFIED && code < PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED) {
            return V2TXLIVE_ERROR_DISCONNECTED;
        }
        if ((code == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED
                || code == PlaybackException.ERROR_CODE_DECODING_FAILED
                || code == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED)
                && error instanceof ExoPlaybackException
                && ((ExoPlaybackException) error).rendererFormat != null
                && MimeTypes.VIDEO_H265.equals(((ExoPlaybackException) error).rendererFormat.sampleMimeType)) {
            return V2TXLIVE_ERROR_HEVC_DECODE_FAILED;
        }
        return V2TXLIVE_ERROR_FAILED;
    }
}
