/*
 * An abstract FrameLayout that underlies the video player views. At construction it inflates a
 * layout holding a YoukuContainerView, creates a booster widget named by the subclass's core name,
 * and, unless the subclass opts out, subscribes to a frame-capture event topic. Callers pass a
 * VideoConfig through setConfigure, which applies fit and transparency settings to the container
 * and then hands the config to the subclass's initPlayer. The container reports its Surface
 * through setPlayerSurface, which forwards it to the subclass. A capture event whose uuid matches
 * the one from setUuid makes the view grab the current TextureView frame, shrink it and post it
 * back as an ack event.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mediaflow.booster.MFMultiBoosterWidget;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beevideo.R;

import java.util.HashMap;
import java.util.Map;

public abstract class MFBasePlayerView extends FrameLayout implements YoukuContainerView.IYKSurfaceListener {

    /**
     * hashCode is part of the tag so that log lines from several player instances can be told
     * apart.
     */
    protected final String TAG = "[MFlowJ]MFBasePlayerView[" + hashCode() + "]";

    /**
     * Bound to the main looper, so runnables posted from any thread by runOnUIThread run on the UI
     * thread.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected int mVideoWidth;
    protected int mVideoHeight;

    protected Context mContext;
    protected MFMultiBoosterWidget mMultiBoosterWidget;


    /* 播放信息回调接口*/
    protected OnPreparedListener mPreparedListener;
    protected OnPlayErrorListener mPlayErrorListener;
    protected OnVideoSizeChangedListener mVideoSizeChangedListener;
    protected OnProgressUpdateListener mProgressUpdateListener;
    protected OnInfoListener mInfoListener;
    protected OnCompletionListener mCompletionListener;
    protected VideoConfig mConfig;

    protected VideoReportEvent mReportEvent;
    protected View viewContainerParent; //布局inflate后viewContainer的父布局
    protected YoukuContainerView viewContainer; //同优酷深度绑定的容器

    /**
     * Every constructor runs initViews before initEventBus; both call abstract methods
     * (getCoreName, isCloseScreenCheck) while the subclass's own field initializers have not yet
     * run.
     */
    public MFBasePlayerView(Context context) {
        super(context);
        initViews(context);
        initEventBus();
    }

    public MFBasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initEventBus();
    }

    public MFBasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initEventBus();
    }

    protected void initViews(Context context) {
        // Alpha 0 makes the view's own background fully transparent.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        mContext = context;

        mMultiBoosterWidget = new MFMultiBoosterWidget(context, this, getCoreName());

        inflateViewContainer(context);
    }

    /**
     * 配置播放view。
     */
    protected void inflateViewContainer(Context context) {
        // Inflated with a null root, so the layout root's own layout params are not applied;
        // addView below supplies MATCH_PARENT in both directions. The cast requires fl_container
        // to be a YoukuContainerView.
        viewContainerParent = LayoutInflater.from(context).inflate(R.layout.layout_mf_live_player_view, null);
        viewContainer = (YoukuContainerView) viewContainerParent.findViewById(R.id.fl_container);
        addView(viewContainerParent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public abstract double getVideoFrameRate();

    public abstract long getAvgVideoBitrate();


    /***
     * 获取播放进度
     */
    public abstract long getCurrentPosition();

    /**
     * Convenience overload that starts playback at 0 ms.
     */
    public void startPlay() {
        startPlay(0);
    }

    public abstract void startPlay(int beginTimeMills);

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(long msec);

    public abstract void setMute(boolean isMute);

    // 播放器释放会调用
    public abstract void release();

    //设置倍速播放
    public abstract void setPlaySpeed(float mSpeed);

    protected abstract String getCoreName();

    protected abstract void initPlayer(VideoConfig videoConfig);

    /**
     * 初始化视图容器
     */
    protected void initViewContainer(final VideoConfig configurate) {
        // Picks exactly one scaling mode for the container: center-crop fills it, auto-fit-center
        // keeps the whole frame visible.
        if (configurate.needCenterCrop) {
            viewContainer.setCenterCropped();
        } else {
            viewContainer.setAutoFitCenter();
        }

        // A transparent video only marks the container transparent and skips the background
        // setting; otherwise the background colour is applied on the main thread, because this may
        // run on another thread.
        if (configurate.isTransparentVideo) {
            viewContainer.setIsTransparent(true);
        } else {
            RunnableUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setBackgroundTransparent(configurate.isBackgroundTransparent);
                }
            });
        }
    }

    public void setBackgroundTransparent(boolean transparent) {
        if (viewContainer == null) {
            return;
        }
        // Transparent gives alpha 0; otherwise the container is opaque black (alpha 255).
        viewContainer.setBackgroundColor(transparent ? Color.argb(0, 0, 0, 0) : Color.argb(255, 0, 0, 0));
    }

    /**
     * configure must be non-null, since videoId is read for the log. mConfig is stored before
     * initPlayer runs, so the subclass and eventBusPost can read it.
     */
    public void setConfigure(final VideoConfig configure) {
        LogUtils.debug4(TAG, "setConfigure, videoId=" + configure.videoId);
        mConfig = configure;
        initViewContainer(configure);
        initPlayer(configure);
    }

    public abstract void onPlayerSurfaceSet(Surface surface, int surfWidth, int surfHeight);

    /**
     * Callback from the container's surface listener; it only logs and delegates to the subclass's
     * onPlayerSurfaceSet.
     */
    @Override
    public void setPlayerSurface(Surface surface, int surfWidth, int surfHeight) {
        LogUtils.debug4(TAG, "[PlayTrack]setPlayerSurface, surface=" + surface + ", surfWidth=" + surfWidth + ", surfHeight=" + surfHeight);
        onPlayerSurfaceSet(surface, surfWidth, surfHeight);
    }

    /* 播放信息回调接口*/
    public interface OnPreparedListener {
        void onPrepared(Bundle bundle);
    }

    public interface OnPlayErrorListener {
        /**
         * @param isContinued 错误发生时，是否继续播
         */
        void onError(int what, String extra, Bundle bundle, boolean isContinued);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, Bundle bundle);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long currPostion, long videoDuration);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra1, int extra2, Bundle extra);
    }

    public interface OnCompletionListener {
        void onCompletion(Bundle extra);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnErrorListener(OnPlayErrorListener listener) {
        mPlayErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        mProgressUpdateListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    /**
     * The event is kept here and also handed to the container.
     */
    public void setReportEvent(VideoReportEvent reportEvent) {
        mReportEvent = reportEvent;
        if (viewContainer != null) {
            viewContainer.setReportEvent(reportEvent);
        }
    }

    /**
     * A null runnable is ignored. On the main thread it runs at once; from any other thread it is
     * posted to mMainHandler and runs later.
     */
    protected void runOnUIThread(Runnable runnable) {
        if (runnable == null) return;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * The fit change is applied on the main thread because it touches the container view.
     */
    public void updateFitMode(final String mode) {
        LogUtils.debug4(TAG, "updateFitMode, mode=" + mode);
        RunnableUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewContainer != null) {
                    viewContainer.updateFitMode(mode);
                }
            }
        });
    }


    /**
     * Until setUuid gives a non-empty value, capture events are ignored; it is also stamped on
     * every posted event.
     */
    protected String mUuid;
    protected IEventSubscriber mEventBusSubscriber;

    /**
     * Computed once in initEventBus; it gates both handleCapture and eventBusPost.
     */
    protected boolean mOpenGreenScreenCheck;

    protected void initEventBus() {
        mOpenGreenScreenCheck = !isCloseScreenCheck();
        // The subscriber is registered on a background thread mode, so handleCapture runs off the
        // UI thread.
        if (mOpenGreenScreenCheck) {
            //初始化 eventbus监听
            mEventBusSubscriber = new IEventSubscriber() {
                @Override
                public void onEvent(final String topic, final Object eventData) { // will be any type
                    // Events are only handled when both the topic and this view's uuid are
                    // non-empty and the topic matches exactly.
                    if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(mUuid)) {
                        if ("beebus://consec/capture_one_frame".equals(topic)) {
                            handleCapture(mUuid, eventData);
                        }
                    }
                }
            };
            EventBusManager.getInstance().register(mEventBusSubscriber, ThreadMode.BACKGROUND, "beebus://consec/capture_one_frame");
        }
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    protected void handleCapture(final String uuid, final Object eventData) {
        LogUtils.info4(TAG, "handleCapture, uuid=" + uuid + ", eventData=" + eventData + ",mOpenGreenScreenCheck=" + mOpenGreenScreenCheck);
        if (!mOpenGreenScreenCheck) {
            return;
        }
        // The payload must be a Map whose "uuid" equals this view's uuid; any other payload is
        // dropped without a reply.
        if (eventData instanceof Map) {
            final Map<String, Object> data = (Map<String, Object>) eventData;
            final Object eventUuid = data.get("uuid");
            final Object source = data.get("source");
            if (uuid != null && uuid.equals(eventUuid)) {//收到通知的uuid匹配
                try {
                    LogUtils.info4(TAG, "handleCapture, source=" + source + ", uuid=" + uuid);

                    // Any exception from here on, including a missing container, is caught and
                    // logged, not thrown to the event bus.
                    TextureView textureView = viewContainer.getTextureView();

                    if (textureView == null) {
                        return;
                    }
                    // getBitmap copies the frame currently shown by the TextureView.
                    final Bitmap bitmap = textureView.getBitmap();
                    if (bitmap == null) {
                        LogUtils.error6(TAG, "consumeEvent, bitmap is null!");
                        return;
                    }
                    // 缩放到最长600像素宽
                    final int targetWidth = bitmap.getWidth() >= bitmap.getHeight() ? 600 : (int) (bitmap.getWidth() * 600.0F / bitmap.getHeight());

                    // A uniform scale keeps the aspect ratio: for 1280x720 it is 600/1280 =
                    // 0.46875, giving about 600x337.
                    final float scale = targetWidth / (float) bitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    final Bitmap thumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (thumbnail != null) { //eventBus post
                        final Map<String, Object> ackData = new HashMap<String, Object>();
                        ackData.put("bitmap", thumbnail);
                        // pts is the playback position from the subclass, cast to int.
                        ackData.put("pts", (int) getCurrentPosition());
                        eventBusPost("beebus://consec/capture_one_frame_ack", ackData);
                    }
                    // createBitmap can return the source bitmap itself. The source is recycled
                    // only when it is a different object, so the thumbnail sent in the ack stays
                    // usable.
                    if (!bitmap.equals(thumbnail)) {
                        if (!bitmap.isRecycled()) bitmap.recycle(); //回收bit
                    }
                } catch (Throwable throwable) {
                    LogUtils.error7(TAG, throwable);
                }
            }
        }
    }

    /**
     * Posts nothing when capture checking is off or there is no config with a non-empty videoId. A
     * null map is replaced with a new one.
     */
    protected void eventBusPost(String event, Map<String, Object> data) {
        if (!mOpenGreenScreenCheck) {
            return;
        }
        if (mConfig != null && !TextUtils.isEmpty(mConfig.videoId)) {
            if (data == null) {
                data = new HashMap<String, Object>();
            }
            // These keys overwrite any caller-supplied values of the same name.
            data.put("videoId", mConfig.videoId);
            // source is the report event's playerCore, or "video_player" when no report event was
            // set.
            data.put("source", mReportEvent != null ? mReportEvent.playerCore : "video_player");
            data.put("uuid", mUuid);
            EventBusManager.getInstance().post(data, event);
        }
    }

    protected boolean mEnableAudioTrack = false;

    /**
     * Returning true turns off the capture subscription. It is read only once, during
     * construction.
     */
    protected abstract boolean isCloseScreenCheck();
}
