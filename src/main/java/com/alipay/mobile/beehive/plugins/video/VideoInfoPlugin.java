/*
 * Handles the H5 bridge action that makes a poster image from the first frame of a video given as
 * `src`, and answers the page with an image URL. `handleEvent` accepts only events from an
 * `H5Page` and passes them to `onActionCalled`, which finds a cache directory and calls
 * `getPosterFromVideo`. That method runs on an IO thread pool. It either reuses a JPEG already
 * cached under a hash of `src`, or picks a loader path by the form of `src`. Each loader callback
 * ends in `saveFileAndNotifyJS` or `notifyJsFail`, and both send a JSON result with a `success`
 * flag through the bridge context.
 */
package com.alipay.mobile.beehive.plugins.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The plugin holds no per-request state; every request carries its own `src`, save path and bridge
 * context through callbacks, and all requests share the one image loader.
 */
public class VideoInfoPlugin extends H5SimplePlugin {
    private static final String TAG = "VideoInfoPlugin";

    /**
     * Key read from the event params for the video source; a missing key gives null, which
     * `getPosterFromVideo` rejects.
     */
    private static final String ATTR_IN_SRC = "src";
    /**
     * Key under which the success result carries the image URL built from the cached file's
     * localId.
     */
    private static final String ATTR_OUT_FRAME_PATH = "apFilePath";

    /**
     * Error codes are sent as strings in the "error" field of the failure JSON, not as bridge
     * error enums.
     */
    private static final String ERROR_INTERNAL_EXCEPTION = "-2";// 内部错误
    private static final String ERROR_INVALID_PARAM = "-1";// 非法参数

    private static final String ACTION_GET_ONE_FRAME = "getPosterFromVideoUrl";

    /**
     * Created once in the constructor and used for every loading path: local frame, remote bitmap
     * and Ups frame.
     */
    private BeeImageLoader mImageLoader = null;

    public VideoInfoPlugin() {
        mImageLoader = new BeeImageLoader("beehive");
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only this action is registered, so `onActionCalled` sees no other action in practice.
        filter.addAction(ACTION_GET_ONE_FRAME);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        // Non-page targets get a bridge-level INVALID_PARAM through `sendError` instead of the
        // JSON failure shape the other errors use; `true` still marks the event as handled.
        if (!(event.getTarget() instanceof H5Page)) {
            LogUtils.info(TAG, "not from h5 page.");
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        } else {
            LogUtils.info(TAG, "onActionCalled:" + action);
            return onActionCalled(action, event, context);
        }
    }

    /**
     * Returns true at once in every case; the real answer reaches JS later through the bridge
     * context, from a pool thread or loader callback.
     */
    private boolean onActionCalled(final String action, final H5Event event, final H5BridgeContext context) {
        LogUtils.debug(TAG, "onActionCalled, action=" + action + ", event=" + event);

        if (TextUtils.equals(ACTION_GET_ONE_FRAME, action)) {//获取首帧图
            final JSONObject param = event.getParam();
            final String src = param.getString(ATTR_IN_SRC);

            final String tempPath = getTempPath();// 获取tempPath
            LogUtils.debug(TAG, "onActionCalled, tempPath=" + tempPath);
            // The save path is built from `tempPath`, so without a cache directory nothing is
            // scheduled and JS gets the internal error code.
            if (TextUtils.isEmpty(tempPath)) {
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Cannot find tempPath", context);
                return true;
            }

            // 处理缓存，异步执行
            getPosterFromVideo(context, src, tempPath);
        }
        return true;
    }

    /**
     * 获取首帧图
     *
     * @param context  H5容器上下文，用于回调JS
     * @param src      视频地址
     * @param tempPath 临时目录
     */
    private void getPosterFromVideo(final H5BridgeContext context, final String src, final String tempPath) {
        LogUtils.debug(TAG, "getPosterFromVideo, src=" + src + ", tempPath=" + tempPath);

        // Empty or null `src` fails here on the calling thread, before any executor is requested.
        if (TextUtils.isEmpty(src)) {
            notifyJsFail(ERROR_INVALID_PARAM, "Param Error: src is null!", context);
            return;
        }

        // The service lookup result is used directly; only the executor it returns is
        // null-checked.
        TaskScheduleService taskScheduleService = (TaskScheduleService) getServiceByInterface(TaskScheduleService.class);
        ThreadPoolExecutor threadPoolExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        // The do/while(false) body runs once: after a task is submitted, `break` leaves it, and
        // when the executor is null JS gets a failure and the loop ends.
        do {
            if (threadPoolExecutor != null) {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = src;
                            // Cache file name comes from `md5(src)`, e.g. tempPath "/data/cache"
                            // gives "/data/cache/<hex>.jpg", so the same `src` always maps to the
                            // same file.
                            String savePath = tempPath + "/" + md5(src) + ".jpg";
                            LogUtils.debug(TAG, "getPosterFromVideo, savePath=" + savePath);

                            // A cache hit answers straight from the existing JPEG with no
                            // decoding, using the same localId-to-URL steps as
                            // `saveFileAndNotifyJS`.
                            if (new File(savePath).exists()) {//本地已存在，直接使用
                                LogUtils.info(TAG, "getPosterFromVideo, cache valid");

                                String localId = encodeToLocalId(savePath);
                                LogUtils.debug(TAG, "getPosterFromVideo, localId=" + localId);

                                String localIdUrl = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
                                LogUtils.debug(TAG, "getPosterFromVideo, localIdToUrl=" + localIdUrl);

                                notifySuccess(context, localIdUrl);
                                return;
                            }

                            // Sources under this prefix name packaged or local media rather than a
                            // fetchable URL; they must end in ".video" or JS gets an invalid-param
                            // error.
                            if (src.startsWith("https://resource/")) {
                                LogUtils.debug(TAG, "getPosterFromVideo, local resource, videoId=" + src);
                                String videoId = src.replace("https://resource/", "");
                                if (!TextUtils.isEmpty(videoId)) {
                                    if (videoId.endsWith(".video")) {
                                        // `replace` removes every ".video" in the string, so
                                        // "abc.video" becomes "abc"; an input of just ".video"
                                        // becomes empty and fails at the next check.
                                        String videoPath = videoId.replace(".video", "");
                                        LogUtils.debug(TAG, "getPosterFromVideo, after trim, videoPath=" + videoPath);
                                        if (!TextUtils.isEmpty(videoPath)) {
                                            // Ids starting with "apml" are decoded twice: first
                                            // through `APMToolService` in this process, then that
                                            // result is passed through `decodeToPathIPC`, and the
                                            // final path is loaded like a URL.
                                            if (videoPath.startsWith("apml")) {
                                                String path = decodeToPath(videoPath);
                                                LogUtils.debug(TAG, "getPosterFromVideo, decodeToPath, path=" + path);

                                                String ipcPath = decodeToPathIPC(path);
                                                LogUtils.info(TAG, "getPosterFromVideo, call ipc, path=" + ipcPath);

                                                loadBmpFromUrl(ipcPath, savePath, context);
                                            } else if (videoPath.contains("|")) {
                                                // 本地视频，取"|"之后的部分作为路径
                                                String jungleVideoPath = videoPath.substring(videoPath.indexOf("|") + 1);
                                                LogUtils.debug(TAG, "getPosterFromVideo, is localId, videoPath=" + jungleVideoPath);
                                                // For ids holding "|", only the text after the first
                                                // "|" is used, e.g. "x|/sdcard/a.mp4" gives
                                                // "/sdcard/a.mp4", and a frame is taken from it by
                                                // the loader.
                                                mImageLoader.loadFrameFromJungleId(jungleVideoPath, new BeeImageLoader.ILoadListener() {
                                                    @Override
                                                    public void onSuccess(String path, Bitmap bitmap) {
                                                        LogUtils.debug(TAG, "getPosterFromVideo, loadFrameFromJungleId success");
                                                        saveFileAndNotifyJS(bitmap, savePath, context);
                                                    }

                                                    @Override
                                                    public void onFailed(int errorCode, Exception ex) {
                                                        LogUtils.exception(TAG, ex);
                                                        notifyJsFail(ERROR_INTERNAL_EXCEPTION,
                                                                "内部错误：loadFrameFromJungleId 失败", context);
                                                    }
                                                });
                                            } else {
                                                // Any other id is turned into a playable URL by the
                                                // multimedia service's `buildUrl`; an empty URL is
                                                // reported as an internal error.
                                                MultimediaVideoService mMultimediaVideoService = (MultimediaVideoService) MicroServiceUtil.getService(MultimediaVideoService.class);
                                                if (mMultimediaVideoService != null) {
                                                    try {
                                                        String videoUrl = mMultimediaVideoService.buildUrl(videoPath, null);
                                                        LogUtils.debug(TAG, "getPosterFromVideo, call buildUrl, url=" + videoUrl);
                                                        if (!TextUtils.isEmpty(videoUrl)) {
                                                            loadBmpFromUrl(videoUrl, savePath, context);
                                                        } else
                                                            notifyJsFail(ERROR_INTERNAL_EXCEPTION,
                                                                    "内部错误：buildUrl返回异常", context);
                                                    } catch (Exception ex) {
                                                        LogUtils.exception(TAG, ex);
                                                    }
                                                } else {
                                                    notifyJsFail(ERROR_INTERNAL_EXCEPTION,
                                                            "内部错误：获取MultiMediaVideoService失败", context);
                                                }
                                            }
                                        } else {
                                            notifyJsFail(ERROR_INVALID_PARAM,
                                                    "Param Error: invalid param", context);
                                        }
                                    } else {
                                        notifyJsFail(ERROR_INVALID_PARAM,
                                                "Param Error: invalid param", context);
                                    }
                                } else {
                                    notifyJsFail(ERROR_INVALID_PARAM,
                                            "Param Error: invalid param", context);
                                }
                            } else if (url.startsWith("http")
                                    || url.startsWith("rtmp")
                                    || url.startsWith("/")
                                    || url.startsWith("file")) {
                                if (url.startsWith("file://")) {
                                    url = url.replace("file://", "");
                                }
                                LogUtils.debug(TAG, "getPosterFromVideo, can play directly, videoPath=" + url);

                                loadBmpFromUrl(url, savePath, context);
                            } else {//走Ups逻辑
                                LogUtils.debug(TAG, "getPosterFromVideo, doUpsRequest");
                                // Everything not matched above is treated as an id for the Ups
                                // frame loader, called with the application base context and an
                                // empty third argument.
                                Context ctx = LauncherApplicationAgent.getInstance().getBaseContext();
                                mImageLoader.loadFrameFromUps(ctx, url, "", new BeeImageLoader.ILoadListener() {
                                    @Override
                                    public void onSuccess(String path, Bitmap bitmap) {
                                        // A null or recycled bitmap sends neither success nor
                                        // failure from this callback.
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            LogUtils.debug(TAG, "loadFrameFromUrl, bitmap size=" + bitmap.getWidth() +
                                                    "x" + bitmap.getHeight());
                                            saveFileAndNotifyJS(bitmap, savePath, context);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorCode, Exception ex) {
                                        LogUtils.warn(TAG, "");
                                        notifyJsFail(ERROR_INTERNAL_EXCEPTION,
                                                "内部错误：Ups获取首帧图异常", context);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            // Any exception raised while this block runs, for example from `md5`,
                            // the file check or a localId call, is logged and reported to JS as a
                            // generic internal error.
                            LogUtils.exception(TAG, ex);
                            notifyJsFail(ERROR_INTERNAL_EXCEPTION,
                                    "内部错误：获取首帧图异常", context);
                        }

                    }
                });
                // Leaves the single-pass loop so the failure branch below is not reached after a
                // successful submit.
                break;
            } else {
                // With no executor, the request fails synchronously on the caller's thread.
                LoggerFactory.getTraceLogger().warn("beehive", "获取线程池失败");
                notifyJsFail(ERROR_INTERNAL_EXCEPTION,
                        "Internal Error: acquireExecutor failed!", context);
            }
        } while (false);

    }

    /**
     * Shared by the "apml", `buildUrl` and direct URL/path branches; `url` may be a network
     * address or a local file path. Success needs a usable bitmap, which is then written and
     * reported by `saveFileAndNotifyJS`.
     */
    private void loadBmpFromUrl(String url, final String savePath, final H5BridgeContext context) {
        LogUtils.debug(TAG, "loadBmpFromUrl, url=" + url);
        mImageLoader.loadBitmapFromUrlOrLocalPath(url, new BeeImageLoader.ILoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // A null or recycled bitmap in a success callback produces no reply to JS.
                if (bitmap != null && !bitmap.isRecycled()) {
                    LogUtils.debug(TAG, "loadFrameFromUrl success, bitmap size=" +
                            bitmap.getWidth() + "x" + bitmap.getHeight());
                    saveFileAndNotifyJS(bitmap, savePath, context);
                }
            }

            @Override
            public void onFailed(int errorCode, Exception ex) {
                LogUtils.warn(TAG, "loadBmpFromUrl failed, code=" + errorCode
                        + ", e=" + ex);
                notifyJsFail(ERROR_INTERNAL_EXCEPTION,
                        "内部错误：获取首帧图异常", context);
            }
        }, false);
    }

    /**
     * Looks up a micro-service by the interface's class name and casts it to whatever the caller
     * assigns; a type mismatch shows up as a ClassCastException at the call site.
     */
    private static <T> T getServiceByInterface(Class target) {
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(target.getName());
    }

    //通知Js调用失败
    private void notifyJsFail(String error, String errorMsg, H5BridgeContext context) {
        // Failure result shape: `{"success":false,"error":<code>,"errorMessage":<text>}`, sent as
        // a normal bridge result rather than a bridge error.
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("error", error);
        json.put("errorMessage", errorMsg);
        LogUtils.debug(TAG, "notifyJsFail, sendBridgeResult, json=" + json.toJSONString());
        context.sendBridgeResult(json);
    }

    //通知Js调用成功
    private void notifySuccess(H5BridgeContext context, String localPath) {
        // Success result shape: `{"success":true,"apFilePath":<url>}`, where the URL comes from
        // `H5ResourceHandlerUtil.localIdToUrl`.
        JSONObject json = new JSONObject();
        json.put("success", true);
        json.put(ATTR_OUT_FRAME_PATH, localPath);
        LogUtils.debug(TAG, "notifySuccess, sendBridgeResult, json=" + json.toJSONString());
        context.sendBridgeResult(json);
    }

    /**
     * 获取临时目录路径
     *
     * @return 外部缓存目录，不可用时为内部缓存目录
     */
    private String getTempPath() {
        // Stays null when there is no application context or an exception occurs, which
        // `onActionCalled` turns into an internal-error reply.
        String tempPath = null;
        do {
            Context applicationContext;
            try {
                applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getApplicationContext();
                if (applicationContext != null) {
                    File externalCacheDir = applicationContext.getExternalCacheDir();
                    // The external cache directory is used only if it is non-null, exists and is a
                    // directory; otherwise the internal cache directory is used.
                    if (externalCacheDir == null || !externalCacheDir.exists() || !externalCacheDir.isDirectory()) {
                        externalCacheDir = applicationContext.getCacheDir();
                    }

                    if (externalCacheDir != null) {
                        tempPath = externalCacheDir.getAbsolutePath();
                    }
                } else {
                    // A null application context skips both directory lookups and returns null.
                    break;
                }
            } catch (Exception e) {
                LogUtils.exception(TAG, e);
            }

        } while (false);

        return tempPath;
    }

    private String md5(String url) {
        try {
            // The digest is only a file-name key for the cache, taken over `url.getBytes()` in the
            // platform default charset.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.exception(TAG, e);
            // If MD5 is unavailable the raw `src` itself is used in the file name.
            return url;
        }
    }

    /**
     * 解密获取videoPath
     *
     * @param localId localId
     * @return videoPath
     */
    protected String decodeToPath(String localId) {
        // Used by the "apml" branch before the IPC decode; the service lookup result is not
        // null-checked here, and the method is protected so subclasses may replace it.
        APMToolService apmToolService = (APMToolService) getServiceByInterface(APMToolService.class);
        return apmToolService.decodeToPath(localId);
    }

    /**
     * 将localId解码为路径，小程序进程中通过IPC调用
     *
     * @param localId localId
     * @return 路径
     */
    private String decodeToPathIPC(String localId) {
        String path = null;
        // Inside the tiny-app process the decode goes over IPC through the event handler service's
        // `H5IpcServer` proxy; elsewhere `APMToolService` is called directly. Null is returned if
        // a service or proxy is missing or the IPC call throws.
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) MicroServiceUtil.getService(H5EventHandlerService.class);
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer ipcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (ipcServer != null) {
                        path = ipcServer.decodeToPath(localId);
                    }
                } catch (Throwable throwable) {
                    LogUtils.exception(TAG, throwable);
                }
            }
        } else {
            APMToolService apmToolService = (APMToolService) MicroServiceUtil.getService(APMToolService.class);
            if (apmToolService != null) {
                path = apmToolService.decodeToPath(localId);
                LogUtils.debug(TAG, "localId :" + localId + " path:" + path);
            } else {
                LogUtils.warn(TAG, "apmToolService ==null ");
            }
        }

        return path;
    }


    /**
     * 将路径编码为localId，小程序进程中通过IPC调用
     *
     * @param path 路径
     * @return localId
     */
    private String encodeToLocalId(String path) {
        String localId = null;
        // Same process split as `decodeToPathIPC`: IPC proxy in the tiny-app process, direct
        // `APMToolService` otherwise; null when unavailable or on a Throwable.
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) MicroServiceUtil.getService(H5EventHandlerService.class);
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer ipcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (ipcServer != null) {
                        localId = ipcServer.encodeToLocalId(path);

                        LogUtils.debug(TAG, "encodeToLocalId by IPC, localId :" + localId + " path:" + path);
                    }
                } catch (Throwable throwable) {
                    LogUtils.exception(TAG, throwable);
                }
            }
        } else {
            APMToolService apmToolService = (APMToolService) MicroServiceUtil.getService(APMToolService.class);
            if (apmToolService != null) {
                localId = apmToolService.encodeToLocalId(path);
                LogUtils.debug(TAG, "encodeToLocalId, localId :" + localId + " path:" + path);
            } else {
                LogUtils.warn(TAG, "apmToolService ==null ");
            }
        }
        return localId;
    }

    // 将首帧图写入文件
    private void saveFileAndNotifyJS(Bitmap bitmap, String savePath, final H5BridgeContext context) {
        // Every loader success path ends here, and this method sends exactly one reply: success, a
        // save failure or a null-bitmap failure.
        if (bitmap != null) {
            LogUtils.debug(TAG, "saveFileAndNotifyJS, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());

            FileOutputStream fos = null;
            File saveFile = new File(savePath);
            try {
                // Any existing file at the path is deleted before a new stream is opened over it.
                if (saveFile.exists()) {
                    saveFile.delete();
                }

                fos = new FileOutputStream(saveFile);
                // Written as JPEG at quality 90; the ".jpg" file name in `getPosterFromVideo`
                // matches this format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (FileNotFoundException ex) {
                LogUtils.exception(TAG, ex);
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Save Bitmap failed", context);
                return;
            } finally {
                // The stream is flushed and closed in every case; an IOException here is only
                // logged, and the method still goes on to report success.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                        fos = null;
                    } catch (IOException ex) {
                        LogUtils.exception(TAG, ex);
                    }
                }
            }

            // The saved file is exposed to the page as a localId URL of type "image", the same way
            // the cache-hit branch does it.
            String localId = encodeToLocalId(savePath);
            LogUtils.debug(TAG, "saveFileAndNotifyJS, localId=" + localId);

            String localIdUrl = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
            LogUtils.debug(TAG, "saveFileAndNotifyJS, localIdToUrl=" + localIdUrl);

            notifySuccess(context, localIdUrl);
        } else {
            LogUtils.warn(TAG, "saveFileAndNotifyJS, bitmap is null!");
            // A null bitmap reaches JS as the internal error code with an invalid-param message.
            notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Param Error: invalid param", context);
        }
    }
}
