/*
 * Decides whether the UC web core can be initialised, either from a core preset in the app's
 * library directory or from one downloaded earlier, and also runs that download. hasPresetUcCore
 * probes once and caches the answer. hasDownloadUcCore reads the path and version that the
 * download callback stores in the "h5_ucsdkLocalUpdatePath" preferences. The static isDownloading
 * flag is raised by downloadUcCore and cleared by whichever of the wrapper's cancel, failure or
 * success callbacks fires; while it is raised, canInit refuses a downloaded core.
 */
package com.alipay.mobile.nebulauc.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulauc.impl.UcServiceSetup;

class DynamicUcHelper {
    private static final String TAG = "DynamicUcHelper";
    private static boolean sHasInitPresetUcCore; // hasPresetUcCore() 方法是否执行
    private static boolean sHasPresetUcCore; // 是否集成了UC内核

    private static String sUnzipLocalUpdatePath = "";
    private static String sUnzipLocalUpdateVersion = "";

    /**
     * Volatile because downloadUcCore sets it under the class lock, while the download callbacks
     * clear it and canInit reads it without that lock.
     */
    private volatile static boolean isDownloading = false; // 当前是否正在下载

    /**
     * 可以是：
     * 集成了UC Core，不需要经过动态下载了
     * OR 经过动态更新下载了UC Core
     */
    public static boolean canInit() {
        // 使用预置的UC Core
        if (hasPresetUcCore()) {
            return true;
        }

        // A preset core is accepted even during a download. A downloaded core is refused while any
        // download runs, even if an earlier one is already recorded.
        H5Log.d(TAG, "do not use default uc so.");
        // 动态更新的UC Core
        // 如果下载中，否定
        if (isDownloading) {
            H5Log.e(TAG, "uc so is downloading, can not init.");
            return false;
        }

        // 检查是否下载了UC Core
        if (hasDownloadUcCore()) {
            return true;
        }

        H5Log.e(TAG, "can not use uc, plz download uc so.");
        return false;
    }

    /**
     * Starts at most one download at a time. A call made while one runs, or with an empty
     * coreVersion, classifier or url, returns without invoking callback at all. The file goes into
     * the app-private "plugins_lib" directory, named after the classifier.
     */
    public static synchronized void downloadUcCore(Bundle params, TransportCallback callback) {
        if (isDownloading) {
            H5Log.e(TAG, "uc so is downloading,plz do not download repeatedly.");
            return;
        }

        String coreVersion = H5Utils.getString(params, "coreVersion", "");
        String classifier = H5Utils.getString(params, "classifier", "");
        String url = H5Utils.getString(params, "url", "");
        if (TextUtils.isEmpty(coreVersion) || TextUtils.isEmpty(url) || TextUtils.isEmpty(classifier)) {
            H5Log.e(TAG, "download uc error, param is empty.");
            return;
        }

        // Raised before the request is queued, so a second call is rejected even before the
        // download starts.
        isDownloading = true;
        String fileName = LauncherApplicationAgent.getInstance().getApplicationContext().getDir("plugins_lib", Context.MODE_PRIVATE) + "/" + classifier;

        DownloadService downloadService =
                (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(DownloadService.class.getName());

        DownloadRequest downloadRequest = new DownloadRequest(url);
        downloadRequest.setPath(fileName);
        TransportCallback wrapper = new TransportCallbackWrapper(fileName, coreVersion, callback);
        downloadRequest.setTransportCallback(wrapper);
        downloadService.addDownload(downloadRequest);
    }

    /**
     * Re-reads the preferences on every call and overwrites both static fields with what it finds.
     * A download counts only when both path and version are non-empty.
     */
    public static boolean hasDownloadUcCore() {
        APSharedPreferences
                sp =
                SharedPreferencesManager
                        .getInstance(LoggerFactory.getLogContext().getApplicationContext(), "h5_ucsdkLocalUpdatePath");
        sUnzipLocalUpdatePath = sp.getString("path", null);
        sUnzipLocalUpdateVersion = sp.getString("version", null);

        if (TextUtils.isEmpty(sUnzipLocalUpdatePath) || TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
            return false;
        }

        H5Log.d(TAG, "use dynamic uc so.\npath = " + sUnzipLocalUpdatePath + "\nversion = " + sUnzipLocalUpdateVersion);
        return true;
    }

    /**
     * The probe runs once per process. The finally block marks it done even if the lookup threw,
     * and in that case the cached answer stays false.
     */
    public synchronized static boolean hasPresetUcCore() {
        if (!sHasInitPresetUcCore) {
            try {
                if (!TextUtils.isEmpty(UcServiceSetup.getZipPathFromLibDir(LoggerFactory.getLogContext().getApplicationContext()))) {
                    H5Log.d(TAG, "has preset uc so.");
                    sHasPresetUcCore = true;
                }
            } catch (Exception e) {
                H5Log.e(TAG, "hasPresetUcCore error. ", e);
            } finally {
                sHasInitPresetUcCore = true; // 仅执行一次
            }
        }

        return sHasPresetUcCore;
    }

    /**
     * Clears the download flag on cancel, failure and success, and on success saves the core's
     * path and version, all before passing each event on to the caller's callback. mCallback may
     * be null.
     */
    private static class TransportCallbackWrapper implements TransportCallback {
        TransportCallback mCallback;
        String fileName, coreVersion;

        private TransportCallbackWrapper(String fileName, String coreVersion, TransportCallback callback) {
            mCallback = callback;
            this.fileName = fileName;
            this.coreVersion = coreVersion;
        }

        public void onCancelled(Request request) {
            H5Log.d(TAG, "download cancel.");
            isDownloading = false;
            if (mCallback != null) {
                mCallback.onCancelled(request);
            }
        }

        public void onFailed(Request request, int code, String reason) {
            isDownloading = false;
            H5Log.e(TAG, "download error: " + reason);
            if (mCallback != null) {
                mCallback.onFailed(request, code, reason);
            }
        }

        public void onPostExecute(Request request, Response response) {
            // Path and version are committed before isDownloading is cleared, so a canInit call
            // that sees the flag down also finds the new entries.
            APSharedPreferences sp = SharedPreferencesManager.getInstance(H5Utils.getContext(), "h5_ucsdkLocalUpdatePath");
            sp.putString("path", fileName);
            sp.putString("version", coreVersion);
            sp.commit();

            H5Log.d(TAG, "download finish.");
            isDownloading = false;
            if (mCallback != null) {
                mCallback.onPostExecute(request, response);
            }
        }

        /**
         * Start and progress events leave the flag raised.
         */
        public void onPreExecute(Request request) {
            H5Log.d(TAG, "start download.");
            if (mCallback != null) {
                mCallback.onPreExecute(request);
            }
        }

        public void onProgressUpdate(Request request, double percent) {
            H5Log.d(TAG, "downloading: " + percent);
            if (mCallback != null) {
                mCallback.onProgressUpdate(request, percent);
            }
        }
    }

}
