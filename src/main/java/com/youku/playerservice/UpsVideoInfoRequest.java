/*
 * Gets an SdkVideoInfo for a PlayVideoInfo and reports it through a Callback. It first tries
 * UpsCacheManager. On a miss it starts an OnlineVideoRequest, and every successful network result
 * is put into that cache. For cached playback it also posts a 2000 ms fallback on the main thread
 * that delivers a bare SdkVideoInfo. mRequestDone lets only the first of network success, network
 * failure or fallback reach the callback, and cancel() suppresses delivery.
 */
package com.youku.playerservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.player.util.Logger;
import com.youku.playerservice.data.IVideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.OnlineVideoRequest;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.UpsSwitch;
import com.youku.upsplayer.data.ConnectStat;

import java.util.Map;

public class UpsVideoInfoRequest implements IVideoInfoRequest {
    private static final String TAG = "UpsVideoInfoRequest";
    /**
     * Delay in milliseconds before the cached-playback fallback fires.
     */
    private static final int CACHE_URL_TIMEOUT = 2000;
    private PlayVideoInfo mPlayVideoInfo;
    private boolean canceled;
    /**
     * Shared by the network listener and the fallback runnable. It is reset at the start of each
     * network request.
     */
    private boolean mRequestDone = false;
    /**
     * Bound to the main looper, so the fallback runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private PlayTimeTrack mPlayTimeTrack;
    private boolean mSupportSubtitle = false;
    private PlayerConfig mPlayerConfig;

    public UpsVideoInfoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        mContext = context;
        mPlayTimeTrack = playTimeTrack;
        mPlayerConfig = playerConfig;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return mPlayVideoInfo;
    }

    protected boolean isCanceled() {
        return canceled;
    }

    protected void onCallbackFailed(VideoRequestError error, PlayVideoInfo playVideoInfo, Callback callback) {

        Logger.e(TAG, "OnlineVideoRequest 播放信息获取失败");
        // After cancel(), the failure is dropped and the callback never hears about it.
        if (isCanceled()) {
            Logger.d(TAG, "playRequest isCanceled, return ");
            return;
        }

        callback.onFailure(error);
    }

    /**
     * Applies the same cancel check as the failure path.
     */
    public void onCallbackSuccess(SdkVideoInfo videoInfo, PlayVideoInfo playVideoInfo, Callback callback) {
        if (!isCanceled()) {
            callback.onSuccess(videoInfo);
        }
    }

    @Override
    public void request(final PlayVideoInfo playVideoInfo, final Callback callback) {
        mPlayVideoInfo = playVideoInfo;
        if(playVideoInfo != null) {
            SdkVideoInfo sdkVideoInfo = UpsCacheManager.queryCache(playVideoInfo.vid);
            if (sdkVideoInfo != null) {
                // The cached object is adjusted to this request: the bit stream is chosen again
                // for the requested quality and language, and the progress is set to the requested
                // start point.
                sdkVideoInfo.setCurrentBitStream(sdkVideoInfo.getBitStreamByQuality(LauncherApplicationAgent.getInstance().getApplicationContext(), playVideoInfo.getRequestQuality(), playVideoInfo.getLanguageCode()));
                sdkVideoInfo.setProgress(playVideoInfo.getPoint());
                Logger.d(TAG, "request, queryCache success, return from cache!");
                // Returns before any network work, so mRequestDone is left untouched and no
                // fallback timer is posted.
                onCallbackSuccess(sdkVideoInfo, playVideoInfo, callback);
                return;
            }
        }
        OnlineVideoRequest request = new OnlineVideoRequest(mContext, mPlayerConfig, mPlayTimeTrack);
        request.setSupportSubtitle(mSupportSubtitle);
        SdkVideoInfo videoInfo = new SdkVideoInfo(playVideoInfo);
        // UPS v2 is used only when a Context is present and the switch enables it. Compression is
        // then decided by its own switch.
        if(mContext != null && UpsSwitch.isUseUpsV2(mContext)) {
            Logger.d(TAG, "use ups v2");
            videoInfo.setUpsInterfaceVersion(2);
            videoInfo.setUpsV2Compressed(UpsSwitch.isUpsV2Compress(mContext));
        }
        videoInfo.setUseQxd(false);
        // Reset so that a repeated request() on this object can deliver again.
        mRequestDone = false;
        Map<String, String> adMap = playVideoInfo.adMap;
        // The ad map is passed on only when ads are not turned off for this video.
        if(!playVideoInfo.noAdv){
            request.setAdMap(adMap);
        }
        request.requestVideo(videoInfo, "normal_load", new OnVideoRequestListener() {

            @Override
            public void onSuccess(SdkVideoInfo videoInfo) {
                // Only the first outcome is delivered. The result is still put into the cache
                // afterwards, even if the fallback has already answered.
                if (!mRequestDone) {
                    mRequestDone = true;
                    onCallbackSuccess(videoInfo, playVideoInfo, callback);
                }
                // 将ups数据放入缓存
                UpsCacheManager.putCache(mPlayVideoInfo.vid, videoInfo);
            }

            @Override
            public void onFailed(VideoRequestError error) {
                if (!mRequestDone) {
                    mRequestDone = true;
                    onCallbackFailed(error, playVideoInfo, callback);
                }
            }

            @Override
            public void onStat(ConnectStat upsStat) {
            }

        });


        // The fallback timer is never cancelled. When it fires after 2000 ms it does nothing if
        // the network already answered; otherwise it delivers an SdkVideoInfo built only from
        // playVideoInfo plus its title.
        if (playVideoInfo.isCache()) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!mRequestDone) {
                        mRequestDone = true;
                        SdkVideoInfo videoInfo = new SdkVideoInfo(playVideoInfo);
                        // Reads the field, which holds whichever PlayVideoInfo the latest
                        // request() stored.
                        videoInfo.setTitle(mPlayVideoInfo.getTitle());
                        onCallbackSuccess(videoInfo, playVideoInfo, callback);
                    }
                }
            }, CACHE_URL_TIMEOUT);
        }
    }

    @Override
    public void setSupportSubtitle(boolean supportSubtitle) {
        // Takes effect only for OnlineVideoRequest objects that request() builds after this call.
        mSupportSubtitle = supportSubtitle;
    }
}
