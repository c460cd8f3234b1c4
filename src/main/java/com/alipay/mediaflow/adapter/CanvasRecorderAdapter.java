/*
 * Static helpers for the H5 container's canvas recorder that convert between video file paths,
 * localIds and resource URLs, and reach video storage utilities. decodeToPathIPC and
 * encodeToLocalId pick a route by process. Inside the tiny-app process they call through the H5
 * event handler's IPC proxy; otherwise they call APMToolService from the micro-application
 * context. Both return null when the service is missing, the IPC server is unavailable, or a
 * Throwable is caught. The remaining methods delegate to VideoFileManager, the multimedia video
 * service, the cache cleaner or H5ResourceHandlerUtil, except getLocalId, which parses the URL
 * string itself.
 */
package com.alipay.mediaflow.adapter;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoFileManager;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.common.cleancache.CacheCleanerUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * 提供H5容器Canvas录屏所需的能力
 */
public class CanvasRecorderAdapter {
    private static String TAG = "CanvasRecorderAdapter";

    /**
     * Resolves a localId to a local file path, returning null on every failure path instead of
     * throwing.
     */
    public static String decodeToPathIPC(String localId){
        APMToolService apmToolService;

        try {
            String path = null;
            // In the tiny-app process the work is done over IPC; a failure there is only logged,
            // so execution falls through to the final return of null.
            if (H5Utils.isInTinyProcess()) {
                H5EventHandlerService h5ServiceProxy = (H5EventHandlerService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5EventHandlerService.class.getName());
                if (h5ServiceProxy != null) {
                    try {
                        H5IpcServer h5IpcServer = (H5IpcServer)h5ServiceProxy.getIpcProxy(H5IpcServer.class);
                        if (h5IpcServer != null) {
                            return h5IpcServer.decodeToPath(localId);
                        }
                    } catch (Throwable throwable) {
                        LogProxy.e(TAG, throwable);
                    }
                }
            } else {

                // Outside the tiny-app process the service is called directly and its result,
                // possibly null, is returned as is.
                apmToolService = (APMToolService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName());
                if (null != apmToolService) {
                    path = apmToolService.decodeToPath(localId);
                    LogProxy.d(TAG, "decodeToPathIPC, localId :" + localId + " path:" + path);
                    return path;
                }else {
                    LogProxy.e(TAG, "apmToolService ==null ");
                }
            }
        }catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return null;
    }

    /**
     * 删除缓存视频
     * @param localIds 视频的localId
     */
    public static void deleteShortVideo(String localIds){
        // This is the only helper that looks the service up with getExtServiceByInterface rather
        // than findServiceByInterface.
        MultimediaVideoService multimediaVideoService = (MultimediaVideoService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaVideoService.class.getName());
        multimediaVideoService.deleteShortVideo(localIds);
    }

    /**
     * localId编码
     * @param path 视频的本地路径
     * @return localId 视频localId
     */
    public static String encodeToLocalId(String path){

        // Mirrors decodeToPathIPC in the opposite direction, with the same routing by process and
        // the same null results on failure.
        try {
            String localId = null;
            if (H5Utils.isInTinyProcess()) {
                // The IPC route finds the event handler service through H5Utils rather than
                // through the launcher context used in decodeToPathIPC.
                H5EventHandlerService h5ServiceProxy = (H5EventHandlerService)H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
                if (h5ServiceProxy != null) {
                    try {
                        H5IpcServer h5IpcServer = (H5IpcServer)h5ServiceProxy.getIpcProxy(H5IpcServer.class);
                        if (h5IpcServer != null) {
                            return h5IpcServer.encodeToLocalId(path);
                        }
                    } catch (Throwable throwable) {
                        LogProxy.e(TAG, throwable);
                    }
                }
            } else {

                APMToolService apmToolService = (APMToolService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName());
                if (null != apmToolService) {
                    localId = apmToolService.encodeToLocalId(path);
                    LogProxy.d(TAG, "encodeToLocalId, localId :" + localId + " path:" + path);
                    return localId;
                }else {
                    LogProxy.e(TAG, "apmToolService ==null ");
                }
            }
        }catch (Throwable e) {
            LogProxy.e(TAG, e);
        }

        return null;
    }

    /**
     * 获取视频id
     * @param localId 视频的localId
     * @return 视频id
     */
    public static String genVideoId(String localId) {
        return VideoFileManager.getInstance().genVideoId("");
    }

    /**
     * 通过视频的id生成对应的本地路径
     * @param videoId 视频的id
     * @return 视频的本地路径
     */
    public static String generateVideoPath(String videoId) {
        return VideoFileManager.getInstance().generateVideoPath(videoId);
    }

    /**
     * 获取可用空间大小
     */
    public static long getAvailableSize() {
        return CacheCleanerUtil.getAvailableSize();
    }

    /**
     * 根据视频本地缓存URL获取localId
     * @param url 视频本地缓存URL
     * @return 视频localId
     */
    public static String getLocalId(String url) {
        if (url.startsWith("https://resource/")) {
            String localId = url.replace("https://resource/", "");
            if(!TextUtils.isEmpty(localId) && localId.endsWith(".video")) {
                return localId.replace(".video", "");
            }
        }
        return "";
    }

    /**
     * 根据localId生成URI
     */
    public static String localIdToUrl(String localId) {
        return H5ResourceHandlerUtil.localIdToUrl(localId, "video");
    }
}
