// Stand-in for the Youku player SDK's native player (not served; a renderer): plays the address the
// data source processor makes with the platform MediaPlayer (an inline playlist is written to a
// temporary .m3u8 file first), and turns its events into the player SDK's callbacks: prepared, real
// start (at the video info's progress), position every positionFrequency ms, play heart at 20 s and
// 60 s of playing, buffering start/end, seek, size, completion and errors. Ads, VR, screenshots,
// clip combining and the native statistics are not part of this player: those calls keep their
// settings and the int ones answer -1 (not done).
package com.youku.playerservice.player;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alipay.uplayer.OnADCountListener;
import com.alipay.uplayer.OnADPlayListener;
import com.alipay.uplayer.OnCdnSwitchListener;
import com.alipay.uplayer.OnCombineVideoListener;
import com.alipay.uplayer.OnConnectDelayListener;
import com.alipay.uplayer.OnCpuUsageListener;
import com.alipay.uplayer.OnCurrentPositionUpdateListener;
import com.alipay.uplayer.OnDropVideoFramesListener;
import com.alipay.uplayer.OnHttp302DelayListener;
import com.alipay.uplayer.OnInfoListener;
import com.alipay.uplayer.OnIsInitialListener;
import com.alipay.uplayer.OnLoadingStatusListener;
import com.alipay.uplayer.OnLoadingStatusListenerNoTrack;
import com.alipay.uplayer.OnMidADPlayListener;
import com.alipay.uplayer.OnNetworkErrorListener;
import com.alipay.uplayer.OnNetworkSpeedListener;
import com.alipay.uplayer.OnNetworkSpeedPerMinute;
import com.alipay.uplayer.OnPostADPlayListener;
import com.alipay.uplayer.OnPreLoadPlayListener;
import com.alipay.uplayer.OnQualityChangeListener;
import com.alipay.uplayer.OnRealVideoCompletionListener;
import com.alipay.uplayer.OnRealVideoStartListener;
import com.alipay.uplayer.OnScreenShotFinishListener;
import com.alipay.uplayer.OnSliceUpdateListener;
import com.alipay.uplayer.OnSubtitleListener;
import com.alipay.uplayer.OnTimeoutListener;
import com.alipay.uplayer.OnVideoCurrentIndexUpdateListener;
import com.alipay.uplayer.OnVideoIndexUpdateListener;
import com.alipay.uplayer.OnVideoRealIpUpdateListener;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.SdkVideoInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BaseMediaPlayer {
    private static final String TAG = "BaseMediaPlayer";
    public static final int NOT_SUPPORTED = -1;

    public interface OnPlayHeartListener {
        void onPlayHeartTwentyInterval();

        void onPlayHeartSixtyInterval();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mProperties = new HashMap<>();

    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private PlayerConfig mPlayerConfig;
    private IDataSourceProcessor mDataSourceProcessor;
    private SdkVideoInfo mVideoInfo;
    private String mUrl;
    private Surface mSurface;
    private boolean mScreenOn;
    private int mPlayerMode;
    private int mPositionFrequency = 1000;
    private long mPlayedMs;
    private float mVolume = 1f;
    private int mVoiceStatus = 1;
    private double mPlaySpeed = 1.0;
    private boolean mFeedsMode;
    private int mWidth;
    private int mHeight;
    private String mAfterVideoUrl;
    private String mMidAdUrl;
    private String mPreloadUrl;

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnRealVideoCompletionListener mOnRealVideoCompletionListener;
    private OnRealVideoStartListener mOnRealVideoStartListener;
    private OnCurrentPositionUpdateListener mOnCurrentPositionUpdateListener;
    private OnLoadingStatusListener mOnLoadingStatusListener;
    private OnLoadingStatusListenerNoTrack mOnLoadingStatusListenerNoTrack;
    private OnPlayHeartListener mOnPlayHeartListener;
    private OnTimeoutListener mOnTimeoutListener;
    private OnInfoListener mOnInfoListener;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    private OnCombineVideoListener mOnCombineVideoListener;
    private OnADPlayListener mOnADPlayListener;
    private OnPostADPlayListener mOnPostADPlayListener;
    private OnADCountListener mOnADCountListener;
    private OnMidADPlayListener mOnMidADPlayListener;
    private OnNetworkSpeedListener mOnNetworkSpeedListener;
    private OnNetworkSpeedPerMinute mOnNetworkSpeedPerMinute;
    private OnVideoIndexUpdateListener mOnVideoIndexUpdateListener;
    private OnVideoRealIpUpdateListener mOnVideoRealIpUpdateListener;
    private OnConnectDelayListener mOnConnectDelayListener;
    private OnQualityChangeListener mOnQualityChangeListener;
    private OnHttp302DelayListener mOnHttp302DelayListener;
    private OnIsInitialListener mOnIsInitialListener;
    private OnDropVideoFramesListener mOnDropVideoFramesListener;
    private OnNetworkErrorListener mOnNetworkErrorListener;
    private OnPreLoadPlayListener mOnPreLoadPlayListener;
    private OnVideoCurrentIndexUpdateListener mOnVideoCurrentIndexUpdateListener;
    private OnCdnSwitchListener mOnCdnSwitchListener;
    private OnCpuUsageListener mOnCpuUsageListener;
    private OnSliceUpdateListener mOnSliceUpdateListener;
    private OnSubtitleListener mOnSubtitleListener;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared || !mPlayer.isPlaying()) {
                return;
            }
            long before = mPlayedMs;
            mPlayedMs += mPositionFrequency;
            if (mOnPlayHeartListener != null) {
                if (before / 20000 != mPlayedMs / 20000) {
                    mOnPlayHeartListener.onPlayHeartTwentyInterval();
                }
                if (before / 60000 != mPlayedMs / 60000) {
                    mOnPlayHeartListener.onPlayHeartSixtyInterval();
                }
            }
            if (mOnCurrentPositionUpdateListener != null) {
                mOnCurrentPositionUpdateListener.onCurrentPositionUpdate(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            mHandler.postDelayed(this, mPositionFrequency);
        }
    };

    public void setPlayerConfig(PlayerConfig config) {
        mPlayerConfig = config;
    }

    public void setDataSourceProcessor(IDataSourceProcessor processor) {
        mDataSourceProcessor = processor;
    }

    public IDataSourceProcessor getDataSourceProcessor() {
        return mDataSourceProcessor;
    }

    public void setPlayerMode(int mode) {
        mPlayerMode = mode;
    }

    public void setVideoInfo(SdkVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    /** Takes the address from the data source processor; it is opened on start. */
    public void setDataSource(boolean isHLS, boolean isDRM, boolean isLocal, boolean isOnline, boolean isPanorama, int fileType) {
        mUrl = mDataSourceProcessor != null ? mDataSourceProcessor.getUrl(mVideoInfo) : null;
        closePlayer();
    }

    /** Runs the task off the main thread (the player needs nothing prepared before it). */
    public void prepare(Runnable task) {
        new Thread(task, TAG).start();
    }

    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            mHandler.removeCallbacks(mTicker);
            mHandler.postDelayed(mTicker, mPositionFrequency);
            return;
        }
        mStartWhenPrepared = true;
        if (mPlayer == null) {
            open(mUrl, mVideoInfo != null ? mVideoInfo.getProgress() : 0);
        }
    }

    private void open(final String url, final int position) {
        if (TextUtils.isEmpty(url)) {
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mPrepared = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                applyPlaybackSettings(mp);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
                if (position > 0) {
                    mp.seekTo(position);
                }
                if (mStartWhenPrepared) {
                    mStartWhenPrepared = false;
                    mp.start();
                    mHandler.postDelayed(mTicker, mPositionFrequency);
                    if (mOnRealVideoStartListener != null) {
                        mOnRealVideoStartListener.onRealVideoStart(position, mp.getDuration());
                    }
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mTicker);
                if (mOnRealVideoCompletionListener != null) {
                    mOnRealVideoCompletionListener.onRealVideoCompletion();
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mTicker);
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mOnLoadingStatusListener != null) {
                    mOnLoadingStatusListener.onStartLoading();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mOnLoadingStatusListener != null) {
                    mOnLoadingStatusListener.onEndLoading(null);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, extra, 0, null, Thread.currentThread().getId());
                }
                return true;
            }
        });
        try {
            player.setDataSource(playableAddress(url));
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setScreenOnWhilePlaying(mScreenOn);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open " + url, e);
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** An inline playlist (text starting with '#') is written to a temporary .m3u8 file. */
    private static String playableAddress(String url) throws IOException {
        if (!url.startsWith("#")) {
            return url;
        }
        File file = File.createTempFile("playlist", ".m3u8");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(url);
        } finally {
            writer.close();
        }
        return file.getAbsolutePath();
    }

    private void applyPlaybackSettings(MediaPlayer mp) {
        float volume = mVoiceStatus == 0 ? 0f : mVolume;
        mp.setVolume(volume, volume);
        if (mPlaySpeed != 1.0) {
            try {
                mp.setPlaybackParams(new PlaybackParams().setSpeed((float) mPlaySpeed));
            } catch (RuntimeException e) {
                Log.w(TAG, "play speed " + mPlaySpeed, e);
            }
        }
    }

    private void notifyError(final int what, final int extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(mPlayer, what, extra);
                }
            }
        });
    }

    public void pause() {
        mStartWhenPrepared = false;
        mHandler.removeCallbacks(mTicker);
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        closePlayer();
    }

    public void release() {
        closePlayer();
    }

    private void closePlayer() {
        mHandler.removeCallbacks(mTicker);
        mStartWhenPrepared = false;
        mPrepared = false;
        mPlayedMs = 0;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void seekTo(int position) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(position);
        }
    }

    /** Opens another address at the current position. */
    public void switchDataSource(String url) {
        int position = getCurrentPosition();
        boolean playing = mPlayer != null && mPrepared && mPlayer.isPlaying();
        closePlayer();
        mUrl = url;
        mStartWhenPrepared = playing;
        open(url, position);
    }

    public void addDataSource(String url) {
        mPreloadUrl = url;
    }

    public void preloadDataSource(String url, int type) {
        mPreloadUrl = url;
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPlayer != null && mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPlayer != null && mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null && mPrepared) {
            applyPlaybackSettings(mPlayer);
        }
    }

    public float getVolume() {
        return mVolume;
    }

    /** 0 mutes, anything else gives the voice back. */
    public void enableVoice(int enable) {
        mVoiceStatus = enable == 0 ? 0 : 1;
        if (mPlayer != null && mPrepared) {
            applyPlaybackSettings(mPlayer);
        }
    }

    public int getVoiceStatus() {
        return mVoiceStatus;
    }

    public void setPlaySpeed(double speed) {
        mPlaySpeed = speed;
        if (mPlayer != null && mPrepared) {
            applyPlaybackSettings(mPlayer);
        }
    }

    public void setPlayerSurface(Surface surface, Object mediaCodecObj, boolean useOmxRender) {
        mSurface = surface;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOn = screenOn;
        if (mPlayer != null) {
            mPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    public void setPositionFrequency(int frequency) {
        if (frequency > 0) {
            mPositionFrequency = frequency;
        }
    }

    /** Timeouts and switches of the native player by key; kept with the other properties. */
    public void setPropertyTimeout(Map<Integer, String> properties) {
        if (properties == null) {
            return;
        }
        for (Map.Entry<Integer, String> entry : properties.entrySet()) {
            mProperties.put(String.valueOf(entry.getKey()), entry.getValue());
        }
    }

    public void addProperty(Integer key, String value) {
        mProperties.put(String.valueOf(key), value);
    }

    public void setProperty(int key, String value) {
        mProperties.put(String.valueOf(key), value);
    }

    public void setPlaybackParam(int key, String value) {
        mProperties.put("playback." + key, value);
    }

    public void setLiveBufferProperty(String key, String value) {
        mProperties.put("live." + key, value);
    }

    /** The value set under the key, or null. */
    public String getPlayerInfoByKey(int key) {
        return mProperties.get(String.valueOf(key));
    }

    public void updateWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void changeVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setIsFeedsMode(boolean feedsMode) {
        mFeedsMode = feedsMode;
    }

    public boolean isFeedsMode() {
        return mFeedsMode;
    }

    public void setAfterVideoUrl(String url, float seconds, int owner) {
        mAfterVideoUrl = url;
    }

    public void setMidAdUrl(String url) {
        mMidAdUrl = url;
    }

    public void setMidADDataSource(String url) {
        mMidAdUrl = url;
    }

    public String getHLSVariantList() {
        return null;
    }

    public int getDownloadSpeed(int[] speeds) {
        return NOT_SUPPORTED;
    }

    public double getAvgKeyFrameSize() {
        return 0;
    }

    public double getAvgVideoBitrate() {
        return 0;
    }

    public double getVideoFrameRate() {
        return 0;
    }

    public int getVideoCode() {
        return NOT_SUPPORTED;
    }

    public int combineVideoBegin(String inputPath, int beginTime, int endTime, String outputPath, String watermarkPath,
                                 int x, int y, int width, int height, int outputWidth, int outputHeight, int bitRate,
                                 int frameRate) {
        return NOT_SUPPORTED;
    }

    public int combineVideoEnd() {
        return NOT_SUPPORTED;
    }

    public int generateCacheFile(String sourcePath, String cachePath) {
        return NOT_SUPPORTED;
    }

    public int screenShotMultiFramesBegin(AssetManager assetManager, String outputPath, int width, int height,
                                          int format, String logoPath, int logoX, int logoY, int logoWidth, int logoHeight) {
        return NOT_SUPPORTED;
    }

    public int screenShotMultiFramesBegin(String outputPath, int width, int height, String logoPath, int logoX,
                                          int logoY, int format) {
        return NOT_SUPPORTED;
    }

    public int screenShotMultiFramesEnd() {
        return NOT_SUPPORTED;
    }

    public int screenShotMultiFramesEnd(int x, int y, int width, int height, int outputWidth, int outputHeight,
                                        int bitRate, int frameRate, String logoPath, int logoX, int logoY,
                                        int logoWidth, int logoHeight) {
        return NOT_SUPPORTED;
    }

    public int screenShotOneFrame(AssetManager assetManager, String outputPath, int width, int height, int format,
                                  String logoPath, int logoX, int logoY, int logoWidth, int logoHeight) {
        return NOT_SUPPORTED;
    }

    // Ads, VR and picture effects are not part of this player: the calls below change nothing.
    public void onAdInteract() {
    }

    public void playPostAD() {
    }

    public void playBackupAD(String url, int type) {
    }

    public void playMidADConfirm(int videoTime, int adTime) {
    }

    public void prepareMidAD() {
    }

    public void skipAllAd() {
    }

    public void skipCurPreAd() {
    }

    public void switchPlayerMode(int mode, int vrType) {
        mPlayerMode = mode;
    }

    public void panGuesture(int type, float x, float y) {
    }

    public void pinchForZoom(int type, float scale) {
    }

    public void resetPanoramic() {
    }

    public void setGyroscope(float x, float y, float z, float w) {
    }

    public void setGyroscopeActive(boolean active) {
    }

    public void setBinocularMode(boolean enable) {
    }

    public void setRotationMatrix(int type, float[] matrix) {
    }

    public void setInterfaceOrientation(int orientation) {
    }

    public void setVideoOrientation(int orientation) {
    }

    public void setVideoRendCutMode(int mode, float x, float y) {
    }

    public void setRenderVideo(boolean render) {
    }

    public void setNightMode(int level) {
    }

    public void setEnhanceMode(boolean enable, float percent, float ratio) {
    }

    public void setAudioEnhance(boolean enable) {
    }

    public void setEnableLocalStorage(boolean enable) {
    }

    public void setEnableSEI(boolean enable) {
    }

    public void setHevcDecodeCore(String decodeCore) {
    }

    public void setLaifengTSMode(int mode) {
    }

    public void setPursueVideoFrameType(int type) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { mOnBufferingUpdateListener = l; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { mOnCompletionListener = l; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { mOnErrorListener = l; }
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { mOnPreparedListener = l; }
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) { mOnSeekCompleteListener = l; }
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) { mOnVideoSizeChangedListener = l; }
    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener l) { mOnRealVideoCompletionListener = l; }
    public void setOnRealVideoStartListener(OnRealVideoStartListener l) { mOnRealVideoStartListener = l; }
    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener l) { mOnCurrentPositionUpdateListener = l; }
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { mOnLoadingStatusListener = l; }
    public void setOnLoadingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack l) { mOnLoadingStatusListenerNoTrack = l; }
    public void setOnPlayHeartListener(OnPlayHeartListener l) { mOnPlayHeartListener = l; }
    public void setOnTimeOutListener(OnTimeoutListener l) { mOnTimeoutListener = l; }
    public void setOnInfoListener(OnInfoListener l) { mOnInfoListener = l; }
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener l) { mOnScreenShotFinishListener = l; }
    public void setOnCombineVideoListener(OnCombineVideoListener l) { mOnCombineVideoListener = l; }
    public void setOnADPlayListener(OnADPlayListener l) { mOnADPlayListener = l; }
    public void setOnPostADPlayListener(OnPostADPlayListener l) { mOnPostADPlayListener = l; }
    public void setOnADCountListener(OnADCountListener l) { mOnADCountListener = l; }
    public void setOnMidADPlayListener(OnMidADPlayListener l) { mOnMidADPlayListener = l; }
    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) { mOnNetworkSpeedListener = l; }
    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute l) { mOnNetworkSpeedPerMinute = l; }
    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener l) { mOnVideoIndexUpdateListener = l; }
    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener l) { mOnVideoRealIpUpdateListener = l; }
    public void setOnConnectDelayListener(OnConnectDelayListener l) { mOnConnectDelayListener = l; }
    public void setOnQualityChangeListener(OnQualityChangeListener l) { mOnQualityChangeListener = l; }
    public void setOnHttp302DelayListener(OnHttp302DelayListener l) { mOnHttp302DelayListener = l; }
    public void setOnIsInitialListener(OnIsInitialListener l) { mOnIsInitialListener = l; }
    public void setOnDropVideoFramesListener(OnDropVideoFramesListener l) { mOnDropVideoFramesListener = l; }
    public void setOnNetworkErrorListener(OnNetworkErrorListener l) { mOnNetworkErrorListener = l; }
    public void setOnPreLoadPlayListener(OnPreLoadPlayListener l) { mOnPreLoadPlayListener = l; }
    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener l) { mOnVideoCurrentIndexUpdateListener = l; }
    public void setOnCdnSwitchListener(OnCdnSwitchListener l) { mOnCdnSwitchListener = l; }
    public void setOnCpuUsageListener(OnCpuUsageListener l) { mOnCpuUsageListener = l; }
    public void setOnSliceUpdateListener(OnSliceUpdateListener l) { mOnSliceUpdateListener = l; }
    public void setOnSubtitleListener(OnSubtitleListener l) { mOnSubtitleListener = l; }
}
