// Stand-in for the player SDK (not served): a player on the platform MediaPlayer (the SDK's own decoders
// aren't here), and what the device's decoders can play. The high tiers are H.265 streams; a tier is
// supported when the platform lists an H.265 decoder for its frame size.
package com.alipay.uplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class MediaPlayerProxy {
    private final MediaPlayer player = new MediaPlayer();
    private Surface surface;
    private boolean renderVideo = true;

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** A source the platform player can't open throws IllegalArgumentException. */
    public void setDataSource(String source) {
        try {
            player.setDataSource(source);
        } catch (IOException e) {
            throw new IllegalArgumentException("can't open " + source, e);
        }
    }

    /** The surface video is drawn on, while video rendering is on. */
    public void setTextureViewSurface(Surface surface) {
        this.surface = surface;
        player.setSurface(renderVideo ? surface : null);
    }

    /** Off: the video track isn't drawn (audio only). */
    public void setRenderVideo(boolean render) {
        renderVideo = render;
        player.setSurface(render ? surface : null);
    }

    public void setIsLoopPlay(boolean loop) {
        player.setLooping(loop);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    /** 1080p H.265. */
    public static boolean isHD3Supported() {
        return isHevcSupported(1920, 1080);
    }

    /** 720p H.265. */
    public static boolean isHD2Supported() {
        return isHevcSupported(1280, 720);
    }

    static boolean isHevcSupported(int width, int height) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                        MediaCodecInfo.VideoCapabilities caps =
                                info.getCapabilitiesForType(type).getVideoCapabilities();
                        if (caps != null && caps.isSizeSupported(width, height)) {
                            return true;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
