package com.alipay.mobile.beehive.urltransform;

import static com.alipay.mobile.beehive.utils.LogUtils.debug4;
import static com.alipay.mobile.beehive.utils.LogUtils.error6;
import static com.alipay.mobile.beehive.utils.LogUtils.error7;
import static com.alipay.mobile.beehive.utils.LogUtils.warn4;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Beehive LocalId/Djangoid处理工具类
 *
 */
public class BeeIDTransUtils {

    private static final String TAG = "BeeVideoPlayerViewWrapper";

    public static class PlayerCoreInfo {
        /**
         * 播放地址
         */
        public String url;

        /**
         * 0：未知
         * 1：自定义播放器（@140）
         * 2：多媒体播放器（@100）
         * 3：多媒体播放器（@140）
         */
        public int type;

        /**
         * 视频地址是否需要透传给客户端播放，如果不需要透传，则播放中台负责解析播放
         */
        public boolean needUps;

        /**
         * needUps starts true and stays true only for a url matching none of the prefixes
         * generateCoreInfo checks; every recognised branch sets it false.
         */
        public PlayerCoreInfo(String url, int type) {
            this.url = url;
            this.type = type;
            this.needUps = true;
        }

        @Override
        public String toString() {
            return "PlayerCoreInfo{" +
                    "url='" + url + '\'' +
                    ", type=" + type +
                    ", needUps=" + needUps +
                    '}';
        }
    }

    /**
     * 解析后的播放器类型
     * 0：未知
     * 1：自定义播放器（@140）
     * 2：多媒体播放器（@100）
     * 3：多媒体播放器（@140）
     * @param url           podId or localId or http or file or rtmp url
     * @param playerType    1：自定义播放器（@140） , 2：多媒体播放器（@100）
     */
    public static PlayerCoreInfo generateCoreInfo(String url, int playerType) {
        String videoUrl = url; //解析后的播放地址
        PlayerCoreInfo coreInfo = new PlayerCoreInfo(url, playerType); //核心实体类

        // url must be non-null, since startsWith is called on it directly. This test must stay
        // before the generic "http" check below, which would also match it.
        if (url.startsWith("https://resource/")) { // 本地djangoId或本地localId
            // Resource ids become type 1 whatever playerType was passed; only a successful path or
            // URL lookup below raises them to type 3.
            coreInfo.type = 1;
            boolean enableNewCool = true; //默认为true
            String key = "enableNewCoreWhenPlayingLocalIdOrDJangoId"; //开关Key
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            String enableNewCoreWhenPlayingLocalIdOrDJangoId = configService == null ? null : configService.getConfig(key);
            // A missing service, a missing key or an empty value all fall back to "true", so the
            // lookup stays on unless the config holds some other value.
            if (TextUtils.isEmpty(enableNewCoreWhenPlayingLocalIdOrDJangoId)) {
                enableNewCoreWhenPlayingLocalIdOrDJangoId = "true";
            }
            try {
                // parseBoolean is true only for "true" in any letter case: "TRUE" enables the
                // lookup, while "1" or "yes" disables it.
                enableNewCool = Boolean.parseBoolean(enableNewCoreWhenPlayingLocalIdOrDJangoId);
            } catch (Exception e) {
                error7(TAG, e);
            }
            debug4(TAG, "generateCoreInfo, key=" + key + ", val=" + enableNewCoreWhenPlayingLocalIdOrDJangoId + ", newCore=" + enableNewCool);

            coreInfo.needUps = false;
            // 本地资源的情况（localId和djangoId）
            // 1、本地：djangoId，以https://resource/开头,需要单独处理，角标:resource
            // 2、本地：localId，以https://resource/开头，需要单独处理，角标:resource
            // 3、本地：podId，走自定义播放器
            debug4(TAG, "generateCoreInfo, local resource, vid=" + url);
            videoUrl = url.replace("https://resource/", "");
            if (!TextUtils.isEmpty(videoUrl)) {
                //进一步判断视频还是画册
                boolean isxVideo = videoUrl.endsWith(".video");
                if (isxVideo) {
                    videoUrl = videoUrl.replace(".video", "");
                } else if (videoUrl.endsWith(".image")) {
                    videoUrl = videoUrl.replace(".image", "");
                }
                // Set even when the switch is off, so with enableNewCool false the result is the
                // trimmed id with type 1.
                coreInfo.url = videoUrl;
            }
            debug4(TAG, "generateCoreInfo, after trim, newVid=" + videoUrl);

            if (!TextUtils.isEmpty(videoUrl) && enableNewCool) {
                // Ids starting with "apml" are resolved only to a file path, with no network
                // fallback, so an unresolved one keeps the trimmed id and type 1.
                if (videoUrl.startsWith("apml")) { //判断是LocalId（判断标准是LocalId是apml开头）
                    debug4(TAG, "generateCoreInfo, is LocalId");
                    // Outside the tiny process, exceptions from APMToolService.decodeToPath are
                    // caught neither in decodeLocalIdToPath nor here, so they propagate out of
                    // generateCoreInfo.
                    String localPath = decodeLocalIdToPath(videoUrl); //兼容LocalId->path
                    warn4(TAG, "generateCoreInfo, call ipc, path=" + localPath);
                    if (!TextUtils.isEmpty(localPath)
                            && (localPath.startsWith("/") //绝对路径
                                || localPath.startsWith("file://"))) //file:///mnt/sdcard/111.mp4
                    {
                        if (localPath.startsWith("file://")) {
                            localPath = localPath.replace("file://", "");
                            debug4(TAG, "generateCoreInfo, trim file://, localPath=" + localPath);
                        }
                        coreInfo.url = localPath;
                        coreInfo.type = 3; //走多媒体播放器
                    }
                } else {//pFj764nr.video表示video格式video|pFj764nr图片pFj764nr
                    //裁剪djangoId
                    if (videoUrl.contains("|")) {
                        // Keeps only the part before the first "|", so "abc|def" becomes "abc".
                        // coreInfo.url was already set above to the uncut value and keeps the "|"
                        // unless a lookup below succeeds. A leading "|" yields an empty id and
                        // skips both lookups.
                        videoUrl = videoUrl.substring(0,videoUrl.indexOf("|"));
                        debug4(TAG, "generateCoreInfo, DJangoId, newVid=" + videoUrl);
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        String localPath = getVideoPathById(videoUrl); //兼容djangoId->path
                        debug4(TAG, "generateCoreInfo, after getVideoPathById, localPath=" + localPath);
                        if (!TextUtils.isEmpty(localPath) && localPath.startsWith("/")) { //绝对路径，判断和LocalId一样
                            coreInfo.url = localPath;
                            coreInfo.type = 3; //走多媒体播放器
                        }
                        else
                        {
                            // With no local file, the id is turned into a playable URL. That URL
                            // is used only if it starts with "http". A missing service or a failed
                            // call leaves type 1 and the trimmed id.
                            MultimediaVideoService multimediaVideoService = MicroServiceUtil.getService(MultimediaVideoService.class);
                            if (multimediaVideoService != null) {
                                try {
                                    String buildUrl = multimediaVideoService.buildUrl(videoUrl, null);
                                    debug4(TAG, "generateCoreInfo, call buildUrl, url=" + buildUrl);
                                    if (!TextUtils.isEmpty(buildUrl) && buildUrl.startsWith("http")) {
                                        coreInfo.url = buildUrl;
                                        coreInfo.type = 3; //走多媒体播放器
                                    }
                                } catch (Exception e) {
                                    error7(TAG, e);
                                }
                            }
                        }
                    }
                } 
            }

        } else if (url.startsWith("http") || url.startsWith("rtmp")) { // 网络url
            coreInfo.needUps = false;
        } else if (url.startsWith("/")) { //文件路径
            coreInfo.needUps = false;
        } else if (url.startsWith("file")) {
            coreInfo.needUps = false;
            if (url.startsWith("file://")) {
                // file:///mnt/sdcard/111.mp4
                coreInfo.url = url.replace("file://", "");
            }
        }

        debug4(TAG, "generateCoreInfo finished, info=" + coreInfo);
        return coreInfo;
    }

    /**
     * Returns null when the needed service or proxy is absent or any Throwable is thrown.
     * Otherwise it returns the service's answer unchecked, leaving generateCoreInfo to test it for
     * an absolute path.
     */
    private static String getVideoPathById(String djangoId) {
        debug4(TAG, "getVideoPathById, djangoId=" + djangoId);
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5service = MicroServiceUtil.getService(H5EventHandlerService.class);
            if (h5service == null) {
                return null;
            }
            try {
                H5IpcServer h5IpcServer = h5service.getIpcProxy(H5IpcServer.class);
                if (h5IpcServer != null) {
                    String path = h5IpcServer.getVideoPathById(djangoId);
                    debug4(TAG, "getVideoPathById throw IPC, path=" + path);
                    return path;
                }
                return null;
            } catch (Throwable t) {
                error7(TAG, t);
            }
        } else {
            MultimediaVideoService service = MicroServiceUtil.getService(MultimediaVideoService.class);
            if (service == null) {
                return null;
            }
            try {
                String path = service.getVideoPathById(djangoId);
                debug4(TAG, "getVideoPathById, path=" + path);
                return path;
            } catch (Throwable t) {
                error7(TAG, t);
            }
        }
        return null;
    }

    private static String decodeLocalIdToPath(String localId) {
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5service = MicroServiceUtil.getService(H5EventHandlerService.class);
            if (h5service == null) {
                return null;
            }
            try {
                H5IpcServer h5IpcServer = h5service.getIpcProxy(H5IpcServer.class);
                if (h5IpcServer != null) {
                    return h5IpcServer.decodeToPath(localId);
                }
            } catch (Throwable t) {
                error7(TAG, t);
            }
        } else {
            APMToolService apmToolService = MicroServiceUtil.getService(APMToolService.class);
            if (apmToolService != null) {
                String path = apmToolService.decodeToPath(localId);
                debug4(TAG, "localId :" + localId + " path:" + path);
                return path;
            } else {
                error6(TAG, "apmToolService ==null ");
                return null;
            }
        }
        return null;
    }
}
