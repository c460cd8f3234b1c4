/*
 * Produces video frame bitmaps and placeholder images through the platform multimedia image
 * service. A frame from a URL or local path is read with MediaMetadataRetriever inside a task on
 * the IO executor. Before reading, the image service cache is checked under a key, and a newly
 * read frame can be saved back to the disk cache. A video id can first be resolved through a UPS
 * video-info request into a CDN URL, which then feeds the same frame path keyed by the id. Other
 * entry points load an image by id through the service's custom-image loader and draw it into a
 * bitmap, or load a placeholder into an ImageView once it has a size.
 */
package com.alipay.mobile.beehive.video.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.data.IVideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.Callable;
import com.youku.upsplayer.data.ConnectStat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BeeImageLoader {
    private static final String TAG = "[VideoInfoPlugin]BeeImageLoader";

    /**
     * Receives the result of resolving a video id; onSuccess gets the id as key and the CDN URL of
     * the first stream segment.
     */
    public interface IRequestListener {
        void onSuccess(String key, String url);
        void onFailed(int errorCode, Exception e);
    }

    /**
     * Receives frame results. Error codes produced in this class are -100 (no frame or no data),
     * -101 (exception while extracting) and -102 (no task service). Codes from UPS or the image
     * service are passed through unchanged.
     */
    public interface ILoadListener {
        void onSuccess(String key, Bitmap bitmap);
        void onFailed(int errorCode, Exception e);
    }

    /**
     * Filled by the constructor through getImageService, so the other methods read this field
     * directly.
     */
    protected MultimediaImageService mImageService;

    private String mBusinessId;

    public BeeImageLoader(String businessId) {
        mBusinessId = businessId;
        getImageService();
    }

    /**
     * Looks the service up from the framework's micro application context and keeps it in
     * mImageService. If the lookup returned null, the next call tries again.
     */
    private MultimediaImageService getImageService() {
        if (mImageService == null) {
            mImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        }

        return mImageService;
    }

    /**
     * 加载视频首帧
     * @param source 视频源
     * @param nEncodeKey 缓存key
     * @throws IOException
     */
    private Bitmap getVideoFrame(String source, String nEncodeKey, long frameTime) throws IOException {
        // Always saves a newly extracted frame to the cache.
        return getVideoFrame(source, nEncodeKey, frameTime, true);
    }

    /**
     * 加载视频首帧
     */
    private Bitmap getVideoFrame(String source, String nEncodeKey, long frameTime, boolean useCache) throws IOException {
        // 先检查缓存
        APCacheBitmapReq aPCacheBitmapReq = new APCacheBitmapReq(nEncodeKey);
        // A cache hit returns at once, so frameTime and useCache have no effect when a bitmap is
        // already stored under nEncodeKey; useCache controls only saving, never reading.
        Bitmap bitmap = mImageService.loadCacheBitmap(aPCacheBitmapReq);
        if (bitmap != null) {
            LogUtils.error6(TAG, "getVideoFrame, has cache for key=" + nEncodeKey);
            return bitmap;
        } else {
            // 无缓存，需要加载视频帧
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // Sources starting with "http" (which includes https) use the overload that takes
                // a header map, here an empty one. Any other string goes to the single-argument
                // overload as a local path.
                if (source.startsWith("http")) {
                    Map<String, String> headers = new HashMap<String, String>();
                    mediaMetadataRetriever.setDataSource(source, headers);
                } else {
                    mediaMetadataRetriever.setDataSource(source);
                }
                // Option 0 is MediaMetadataRetriever.OPTION_PREVIOUS_SYNC, so the result is the
                // sync frame at or before frameTime in microseconds; with frameTime 0 that is the
                // first key frame.
                bitmap = mediaMetadataRetriever.getFrameAtTime(frameTime, 0);
                if (bitmap != null && useCache) {
                    LogUtils.error6(TAG, "getVideoFrame, save bitmap to cache");
                    // 将bitmap缓存起来
                    CacheImageOptions cacheImageOptions = new CacheImageOptions();
                    cacheImageOptions.setCacheInDisk(true);
                    // Stored under the same key the cache check reads, so a later call with this
                    // key returns the stored bitmap without opening the video.
                    mImageService.saveImageCache(bitmap, nEncodeKey, cacheImageOptions, "beevideo");
                }
                return bitmap;
            } catch (IllegalArgumentException e) {
                LogUtils.error7(TAG, e);
            } catch (Exception e) {
                LogUtils.error7(TAG, e);
            } finally {
                // Release runs after both success and failure. Its own RuntimeException is logged
                // so it cannot replace the bitmap being returned.
                try {
                    mediaMetadataRetriever.release();
                } catch (RuntimeException ex) {
                    LogUtils.error7(TAG, ex);
                }
            }
        }
        return null;
    }

    /**
     * Sets the request's width and height only when the view already has a positive size, so the
     * service can size the image to the view; otherwise they keep the request's defaults. The
     * callback only logs and reports nothing back.
     */
    private void loadPlaceHolder(final ImageView imageView, String placeHolderId, Drawable defaultDrawable) {
        LogUtils.debug4(TAG, "loadPlaceHolder, placeHolderId=" + placeHolderId);
        APImageLoadRequest request = new APImageLoadRequest();
        request.imageView = imageView;
        if (imageView != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            LogUtils.debug4(TAG, "loadPlaceHolder, view dimension=" + imageView.getWidth() + "x" + imageView.getHeight());
            request.width = imageView.getWidth();
            request.height = imageView.getHeight();
        }
        request.path = placeHolderId;
        request.defaultDrawable = defaultDrawable;
        request.businessId = mBusinessId;
        request.setBizType("beehive");
        request.callback = new APImageDownLoadCallback() { // 监听到图片回调

            @Override
            public void onProcess(String key, int i) {
                LogUtils.debug4(TAG, "loadPlaceHolder, onProcess, i=" + i);
            }

            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                LogUtils.debug4(TAG, "loadPlaceHolder, onSucc, rsp=" + rsp);
                return;
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                LogUtils.error8(TAG, "loadPlaceHolder, onError, rsp=" + rsp, e);
            }
        };
        getImageService().loadImage(request, mBusinessId);
    }

    private void realLoadBitmapFromUrlOrLocalPath(final String path, final String key, final ILoadListener loadListener) {
        // Frame load with cache saving turned on.
        reloadBitmapFromUrlOrLocalPath(path, key, loadListener, true);
    }

    private void reloadBitmapFromUrlOrLocalPath(final String path, final String key, final ILoadListener loadListener, final boolean isCache) {
        LogUtils.debug4(TAG, "realLoadBitmapFromUrlOrLocalPath, key=" + key + ", path=" + path);

        // Outcomes, with the first four reported from the IO task: bitmap gives onSuccess(path,
        // bitmap), and the key is then used only for the cache; null gives -100; an exception
        // gives -101. With no TaskScheduleService, -102 is reported at once on the caller's
        // thread. Frame time is always 0.
        TaskScheduleService ts = MicroServiceUtil.getService(TaskScheduleService.class);
        if (ts != null) {
            ts.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = getVideoFrame(path, key, 0, isCache);
                        if (bitmap != null) {
                            LogUtils.debug4(TAG, "loadBitmapFromUrlOrLocalPath, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                            if (loadListener != null) {
                                loadListener.onSuccess(path, bitmap);
                            }
                        } else {
                            if (loadListener != null) {
                                loadListener.onFailed(-100, null);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.error7(TAG, ex);
                        if (loadListener != null) {
                            loadListener.onFailed(-101, ex);
                        }
                    }
                }
            });
        } else {
            LogUtils.error6(TAG, "loadBitmapFromUrlOrLocalPath failed, ts is null!");
            if (loadListener != null) {
                loadListener.onFailed(-102, null);
            }
        }
    }

    private void requestUps(final Context context, final String vid, final String ccode, final IRequestListener listener) {
        PlayVideoInfo playVideoInfo = new PlayVideoInfo();
        playVideoInfo.setVid(vid);

        // Builds a semicolon-separated agent such as "AlipayPlayerSdk;<app
        // versionName>;Android;<OS release>;<device model>".
        String version = getVersionName();
        String userAgent = "AlipayPlayerSdk";
        userAgent += ";" + version;
        userAgent += ";" + "Android";
        userAgent += ";" + Build.VERSION.RELEASE;
        userAgent += ";" + Build.MODEL;

        // A non-empty ccode replaces the default set here. The dynamic-property callback returns
        // an empty string for every name, and the app's versionName is also passed as the OS
        // version.
        PlayerConfig playerConfig = new PlayerConfig()
                .setCCode("01010112")
                .setVerName("1.0.0")
                .setUserAgent(userAgent)
                .setOsVersion(version)
                .setDynamicProperties(new Callable() {
                    @Override
                    public Object call(final String name) {
                        return "";
                    }
                });
        if (!TextUtils.isEmpty(ccode)) {
            playerConfig.setCCode(ccode);
        }

        //请求视频信息
        final UpsVideoInfoRequest upsVideoInfoRequest = new UpsVideoInfoRequest(context, playerConfig, new PlayTimeTrack());
        upsVideoInfoRequest.request(playVideoInfo, new IVideoInfoRequest.Callback() {
            @Override
            public void onSuccess(final SdkVideoInfo sdkVideoInfo) {
                LogUtils.debug4(TAG, "loadBitmapFromUrlOrLocalPath, do ups onSuccess");
                // Only the first segment of the current bit stream is used. A null info, a null
                // bit stream, a null or empty segment list, or an empty CDN URL each ends in -100.
                if (sdkVideoInfo != null) {
                    if (sdkVideoInfo.getCurrentBitStream() != null) {
                        if (sdkVideoInfo.getCurrentBitStream().getStreamSegList() != null) {
                            if (sdkVideoInfo.getCurrentBitStream().getStreamSegList().size() > 0) {
                                String cdnUrl = sdkVideoInfo.getCurrentBitStream().getStreamSegList().get(0).getCDNUrl();
                                LogUtils.debug4(TAG, "loadBitmapFromUrlOrLocalPath, cdnUrl=" + cdnUrl);
                                if (listener != null && !TextUtils.isEmpty(cdnUrl)) {
                                    listener.onSuccess(vid, cdnUrl);
                                } else {
                                    listener.onFailed(-100, null);
                                }
                            } else {
                                listener.onFailed(-100, null);
                            }
                        } else {
                            listener.onFailed(-100, null);
                        }
                    } else {
                        listener.onFailed(-100, null);
                    }
                } else {
                    listener.onFailed(-100, null);
                }
            }

            @Override
            public void onFailure(final VideoRequestError videoRequestError) {
                // UPS error codes reach the listener unchanged.
                if (listener != null) {
                    if (videoRequestError != null) {
                        listener.onFailed(videoRequestError.getErrorCode(), null);
                    }
                }
            }

            @Override
            public void onStat(final ConnectStat connectStat) {
            }
        });
    }

    /**
     * Returns the host application's versionName from its own PackageInfo. If the lookup throws,
     * it returns the empty string it started with.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
            PackageInfo localPackageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = localPackageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 加载首帧，根据URL/默认Jpg来加载
     * @param source
     * @param loadListener
     */
    public void loadBitmapFromUrlOrLocalPath(final String source, final ILoadListener loadListener) {
        // The source is also the cache key, so each URL or path maps to one cached frame.
        realLoadBitmapFromUrlOrLocalPath(source, source, loadListener);
    }

    public void loadBitmapFromUrlOrLocalPath(final String source, final ILoadListener loadListener, final boolean isCache) {
        // With isCache false, a new frame is not saved, but a frame already cached under the
        // source is still returned.
        reloadBitmapFromUrlOrLocalPath(source, source, loadListener, isCache);
    }

    /**
     * 根据Jungle Id加载首帧图片
     * @param id
     * @param listener
     */
    public void loadFrameFromJungleId(final String id, final ILoadListener listener) {
        // Displayer，这个类用来接收图片加载完成的事件，这里需要覆盖实现加载完成，实现图片组件加载图片
        APDisplayer displayer = new APDisplayer() {
            // Draws the drawable into a bitmap of its intrinsic size: ARGB_8888 when it is not
            // opaque, otherwise RGB_565. For example, an opaque 320x180 drawable gives a 320x180
            // RGB_565 bitmap. A null drawable produces no callback. A drawable without an
            // intrinsic size reports -1, createBitmap then throws, and the catch reports -100.
            @Override
            public void display(View view, Drawable drawable, String s) {
                LogUtils.error6(TAG, "loadFrameFromJungleId, in display");
                if (drawable != null) {
                    try {
                        int minWidth = drawable.getIntrinsicWidth();
                        int minHeight = drawable.getIntrinsicHeight();
                        LogUtils.error6(TAG, "loadFrameFromJungleId, in display, dimension=" + minWidth + "x" + minHeight);
                        Bitmap bitmap = Bitmap.createBitmap(minWidth, minHeight,drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, minWidth, minHeight);
                        drawable.draw(canvas);

                        if (bitmap != null) {
                            LogUtils.warn4(TAG, "loadFrameFromJungleId, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                            if (listener != null) {
                                listener.onSuccess(id, bitmap);
                            }
                            return;
                        } else {
                            if (listener != null) {
                                listener.onFailed(-100, null);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.error7(TAG, e);
                        if (listener != null) {
                            listener.onFailed(-100, null);
                        }
                        return;
                    }
                }
            }
        };

        // 构造DisplayImageOptions，他是加载图片的配置
        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(displayer).build();
        // Success reaches the listener only through the displayer above; onSucc just logs. onError
        // reports the code taken from the response's return message.
        mImageService.loadCustomImage(id, null, options, new APImageDownLoadCallback() {
            // 加载结束回调
            @Override
            public void onProcess(String url, int progress) {

            }

            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                LogUtils.debug4(TAG, "loadFrameFromJungleId, loadCustomImage, onSucc");
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                LogUtils.debug4(TAG, "loadFrameFromJungleId, loadCustomImage, onError");
                if (listener != null) {
                    listener.onFailed(rsp.getRetmsg().getCode().value(), e);
                }
            }
        }, "beevideo");
    }

    /**
     * imageView must not be null. If it has no size yet, loading waits for a pre-draw pass so that
     * loadPlaceHolder can pass the laid-out size to the image service.
     */
    public void loadFrameFromLocalId(final ImageView imageView, final String placeHolderId, final Drawable defaultDrawable) {
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            LogUtils.debug4(TAG, "loadPlaceHolder, call loadPlaceHolder directly");
            loadPlaceHolder(imageView, placeHolderId, defaultDrawable);
        } else {
            LogUtils.debug4(TAG, "loadPlaceHolder, add TreeObserver");
            ViewTreeObserver vto = imageView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the load run once. Returning false cancels
                    // the current draw pass.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    LogUtils.debug4(TAG, "loadPlaceHolder, onPreDraw, call loadPlaceHolder now");
                    loadPlaceHolder(imageView, placeHolderId, defaultDrawable);
                    return false;
                }
            });
        }
    }

    /**
     * The UPS request starts from an IO task. The frame from the resolved URL is cached under vid,
     * while onSuccess receives the CDN URL as its key. With no task service, -100 is reported at
     * once.
     */
    public void loadFrameFromUps(final Context context, final String vid, final String ccode, final ILoadListener listener) {
        TaskScheduleService ts = MicroServiceUtil.getService(TaskScheduleService.class);
        if (ts != null) {
            ts.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    requestUps(context, vid, ccode, new IRequestListener() {
                        @Override
                        public void onSuccess(String key, String url) {
                            realLoadBitmapFromUrlOrLocalPath(url, key, listener);
                        }

                        @Override
                        public void onFailed(int errorCode, Exception e) {
                            if (listener != null) {
                                listener.onFailed(errorCode, e);
                            }
                        }
                    });
                }
            });
        } else {
            if (listener != null) {
                listener.onFailed(-100, null);
            }
        }
    }
}
