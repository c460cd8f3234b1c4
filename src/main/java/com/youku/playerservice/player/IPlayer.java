package com.youku.playerservice.player;

import android.content.res.AssetManager;
import android.view.Surface;

import com.alipay.uplayer.OnCombineVideoListener;
import com.alipay.uplayer.OnScreenShotFinishListener;
import com.youku.playerservice.ErrorParam;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayEventListener;
import com.youku.playerservice.PlayStatisticListener;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.IVideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;

/**
 * Interface for player interacting with ui
 * 
 */
public interface IPlayer {
    
    /**
     * The states form one chain where each value is the previous one plus 1, so they run 0 to 11
     * without gaps.
     */
    public static final int STATE_IDLE = 0;
    /**
     * Every later state's value depends on this chain. Adding, removing or reordering a line
     * renumbers every state below it, so any stored or compared state number changes meaning.
     */
    public static final int STATE_VIDEO_INFO_GETTING = STATE_IDLE + 1;
    public static final int STATE_VIDEO_INFO_SUCCESS = STATE_VIDEO_INFO_GETTING + 1;
    public static final int STATE_VIDEO_INFO_FAILED = STATE_VIDEO_INFO_SUCCESS + 1;
    public static final int STATE_PREPARING = STATE_VIDEO_INFO_FAILED + 1;
    public static final int STATE_PRE_AD = STATE_PREPARING + 1;
    /**
     * Worked value: IDLE 0, VIDEO_INFO_GETTING 1, VIDEO_INFO_SUCCESS 2, VIDEO_INFO_FAILED 3,
     * PREPARING 4, PRE_AD 5, so PLAYING is 6.
     */
    public static final int STATE_PLAYING = STATE_PRE_AD + 1;  
    public static final int STATE_MID_AD = STATE_PLAYING + 1;
    public static final int STATE_LOADING = STATE_MID_AD + 1;
    public static final int STATE_PAUSED = STATE_LOADING + 1;
    public static final int STATE_RELEASED = STATE_PAUSED + 1;
    /**
     * Worked value: MID_AD 7, LOADING 8, PAUSED 9 and RELEASED 10 give STOPPED 11, the highest
     * state. RELEASED comes before STOPPED in number, so numeric order is not the order of a
     * playback lifecycle.
     */
    public static final int STATE_STOPPED = STATE_RELEASED + 1;
                   
    
    /**
     * add listener support multi listeners
     * @param listener
     */
    public void addPlayEventListener(PlayEventListener listener);
    
    /**
     * add listener support multi listeners
     * @param listener
     */
    public void addFirstPlayEventListener(PlayEventListener listener);
    
    
    
    /**
     * This sits beside addPlayEventListener, which takes several listeners. Keep the two separate
     * when implementing.
     */
    public void setPlayEventListener(PlayEventListener listener);
    /**
     * add listener support multi listeners
     * @param listener
     */
    public void addPlayStatisticListener(PlayStatisticListener listener);
    
    /**
     * This is the single-setter counterpart of addPlayStatisticListener.
     */
    public void setPlayStatisticListener(PlayStatisticListener listener);

    /**
     * add listener for get request before video request is sent
     * 
     * @param listener
     */
    public void addRequestInterceptor(Interceptor<PlayVideoInfo> listener);
    
    /**
     * add listener before playback started and video info got
     * 
     * @param listener
     */
    public void addStartInterceptor(Interceptor<Void> listener);
    
    /**
     * add listener for switchDataSource 
     * @param listener
     */
    public void addSwitchDataSourceInterceptor(Interceptor<Integer> listener);
    
    /**
     * add listener for complete
     * @param listener
     */
    public void addCompleteInterceptor(Interceptor<Void> listener);
    
    /**
     * add listener for start loading 
     * @param listener
     */
    public void addStartLoadingInterceptor(Interceptor<Void> listener);
    
    /**
     * add listener for get post error info  
     * @param listener
     */
    public void addErrorInterceptor(Interceptor<ErrorParam> listener);
    
    /**
     * add listener for get post error info when network error happen
     * @param listener
     */
    public void addNetworkErrorInterceptor(Interceptor<ErrorParam> listener);
    
    /**
     * add listener for  ready for playing when call on prepared in this callback need call start    
     * @param listener
     */
    public void addPendingStartInterceptor(Interceptor<Void> listener);
    
    /**
     * set listener for ready for playing when call on prepared in this callback need call start to start the playback    
     * @param listener
     */
    public void setPendingStartInterceptor(Interceptor<Void> listener);
    
    
    /**
     * add listener for seek to a time which not download, player move to this time    
     * @param listener
     */
    public void addSeekInterceptor(Interceptor<Integer> listener);
       
    
    /**
     * get player info by key
     * @return
     */
    public String getPlayerInfoByKey(int key);
    
    /**
     * set player property
     * @param key
     */
    @Deprecated
    public void setProperty(int key,String value);
    
    /**
     * player get some property from upper layer
     * @param key
     */
    public void addProperty(Integer key, String value);
    
    /**
     * @param mode
     */
    public void setPlayerMode(int mode);
    
    /**
     * change player mode to mode ,from pos
     * @param mode
     * @param pos
     */
    public void switchPlayerMode(int mode,int pos);
    
    /**
     * surface which show video
     * @param surface
     */
    public void setPlayerSurface(Surface surface, Object data,boolean reset);    
    
    /**
     * set data source porcessor for player
     * @param processor
     */
    public void setDataSourceProcessor(IDataSourceProcessor processor);
    
    /**
     * get data source processor for data source 
     * @return
     */
    public IDataSourceProcessor getDataSourceProcessor();
     
    
    /**
     * get player config
     * @return
     */
    public PlayerConfig getPlayerConfig();
    
    /**
     * get playVideoInfo info
     * @return
     */
    public PlayVideoInfo getPlayVideoInfo();
    
    /**
     * This is reported separately from isPlaying, so an implementation may answer the two
     * differently.
     */
    public boolean realStarted();
    
    /**
     * star video playback
     */
    public void start();
    
    /**
     * This switches gyroscope input on or off. The readings themselves go through setGyroscope.
     */
    public void setGyroscopeActive(boolean active);
    
    /**
     * play video 
     * @param playVideoInfo
     */
    public void playVideo(PlayVideoInfo playVideoInfo);
    
    /**
     * seek to some position and resume playback from here
     * @param position
     */
    public void seekTo(int position);
    /**
     * switch data source 
     */
    public void switchDataSource();
    
    /**
     * The speed is a double and is read back through getPlaySpeed.
     */
    public void setPlaySpeed(double speed);
    
    /**
     * get the playing video's speed
     * @return
     */
    public double getPlaySpeed();
    
    /**
     * replay when playback completed
     * 
     */
    public void replay(); 
    
    
    /**
     * Only the current pre-roll ad is skipped here. skipAllAd is the wider call.
     */
    public void skipCurPreAd();
    
    public void skipAllAd();
    
    public void playPostAd();
    
    public void prepareMidAD();
    
    public void setMidAdUrl(String stream);
    
    public void setMidADDataSource(String onVideoStreams);
    
    public void addAfterVideoUrl(int index);
    
    /**
     * Both arguments are ints, and index matches the index used by addAfterVideoUrl.
     */
    public void playMidADConfirm(int sec, int index);
    
    public void setVolume(float volume);
    
    public float getVolume();
    
    public void onAdInteract();
    
    /**
     * Returns one of the STATE_ constants above, so implementations must keep to the 0 to 11
     * values they define.
     */
    public int getCurrentState();
    
    public void onComplete();

    /**
     * pause player
     */
    public void pause();
    
    /**
     * stop sits beside pause, release and destroy, which are separate calls. The STATE_STOPPED and
     * STATE_RELEASED values let callers tell the outcomes apart.
     */
    public void stop();
    
    /**
     * destory player
     */
    public void destroy();
    
    /**
     * release player
     */
    public void release();

    /**
     * Duration and position are ints, and seekTo takes an int position in the same units.
     */
    public int getDuration();
    
    public int getCurrentPosition();
    
    /**
     * The caller supplies the int array as extra output space next to the returned speed.
     */
    public int getDownloadSpeed(int[] info);
    
    public int getVideoCode();
    
    public double getAvgVideoBitrate();
    
    public double getAvgKeyFrameSize();

    public double getVideoFrameRate();
    
    public int getReleaseState();
    
    /**
     * Deprecated. It sits beside enableVoice, which takes an int flag.
     */
    @Deprecated
    public int getVoiceStatus();
    
    public boolean isPlaying();
    
    public boolean isSeeking();
    
    public SdkVideoInfo getVideoInfo();

    public int getVideoWidth();
    
    public int getVideoHeight();
    
    public void setRotationMatrix(int viewType, float[] matrix);
 
    public void setEnhanceMode(boolean mode, float gyroscope_x, float gyroscope_y);
  
    public void enableVoice(int enable);
    
    public void setGyroscope(float accelerationx,float accelerationy,float accelerationz,float timestamp); 
   
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener onScreenShotFinishListener);
    
    /**
     * This one-frame screenshot call has ten arguments. Keep their order in step with every
     * implementation, because adjacent ints of the same type are easy to swap without a compile
     * error.
     */
    public int screenShotOneFrame(AssetManager assetManager,String yuvDataInfo,int width, int height, int timeStamp,String picFileName,int frameCalMode, int ratio,
            int screenshotWidth, int screenshotHeight);
    
    /**
     * This overloads the multi-frame start call by parameter list. The other overload takes a
     * video path, so changing either parameter list can change which one a call resolves to.
     */
    public int screenShotMultiFramesBegin(AssetManager assetManager,String yuvDataInfo,int width, int height, int frameNum, String filterName,
            int startTime, int frequency,int ratio,int ratioEx);
    
    /**
     * This no-argument end is paired with the AssetManager-based begin. The version with thirteen
     * arguments pairs with the path-based begin.
     */
    public int screenShotMultiFramesEnd();
    
    public void preloadDataSource(String url, int point);
    
    public void preloadPlayerAndAddDataSource(String resourceId);
    
    public void setRenderVideo(boolean isRenderVideo);
    
    public void setPlaybackParam(int option,String param);
    
    public void setInterfaceOrientation(int oritention);
    
    public void setBinocularMode(boolean opened);
    
    public void setLiveBufferProperty(String key, String property);
    
    public void setPlayTimeout(int timeout);

    public void setRequestTimeout(int timeout);
 
    public void setEnableLocalStorage(boolean status);

    public String getHLSVariantList();
  
    public void setHevcDecodeCore(String decodecore);

    public IVideoInfoRequest getVideoInfoRequest();
    
    public int screenShotMultiFramesBegin(String videoPath, int scaleWidth, int scaleHeight, String outputfilePath, int picnums, int starttime, int interval);
   
    /**
     * This takes thirteen arguments, most of them ints, so reordering them compiles silently and
     * breaks callers.
     */
    public int screenShotMultiFramesEnd(int state, int outwidth, int outheight,int startx, int starty, int angle, int gapcolor, int blurlevel, String watermarkfilepath, int watermarkwidth, int watermarkheight,
            int coordinatex, int coordinatey);
    
    public int combineVideoEnd();

    /**
     * This takes thirteen arguments, mostly ints, so argument order matters the same way.
     * combineVideoEnd and setOnCombineVideoListener complete the same feature.
     */
    public int combineVideoBegin(String outputFilePath, int outputWidth,
                                 int outputHeight, String audioFilePath,
                                 String videoFilePath, int audioStartTime, int audioEndTime,
                                 int videoFrameNum, int gop, int fps, int sampleRate, int channel,
                                 int param);

    public void setOnCombineVideoListener(OnCombineVideoListener onCombineVideoListener);
    
    public int generateCacheFile(String srcUrl, String desUrl);
    
    public void pinchForZoom(int status, float ratio);

    public void panGuesture(int status, float deltaX, float deltaY);
    
    public void setAudioEnhance(boolean isopen);
    
    public void resetPanoramic();
    
    public void setLaifengTSMode(int mode);
    
    public void playBackupAD(String url, int freeFlow);
    
    public void changeLanguage(String url, String lang);
    
    public void setNightMode(int nightMode);

    public void setEnableSEI(boolean enableMediaCodecSE);
 
    public void changeVideoSize(int width, int height);
 
    public void setScreenOnWhilePlaying(boolean onWhilePlay);
    
    public void setVideoOrientation(int videoOrentation);
    
    public void setIsFeedsMode(boolean isFeeds);
    
    public boolean isFeedsMode();

    public void setPursueVideoFrameType(int isPursueVideoFrameType);

    public void setPositionFrequency(int frequency);
    
    public void setVideoRendCutMode(int width, float x, float y);
    
    public PlayTimeTrack getPlayTimeTrack();

    /**
     * Passes a VideoRequestError, which keeps the video info it was built for, together with its
     * error code, HTTP status and messages.
     */
    public void notifyGetVideoInfoFailed(VideoRequestError vidError);
}
