/*
 * Loads the player's native libraries once per process. It also checks whether a downloadable
 * bundle exists, and asks for it to be fetched when it is absent. loadLibrariesForPlayer loads a
 * fixed list in order through a wrapper that logs and skips libraries that fail, then marks the
 * work done so later calls return at once. checkSlamBundleExist builds a bundle name and asks the
 * dynamic-release service whether that bundle exists. Static volatile flags carry the shared state
 * between these calls.
 */
package com.alipay.player.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.nativeplayer.Profile;

public class SysLoadLibsUtilForYK {
    private static final String TAG = "SysLoadLibsUtil";
    /**
     * Set only after every load step has run, so a throw before that leaves it false and the next
     * call retries the whole list.
     */
    private static volatile boolean isLoaded = false;
    private static volatile boolean isUseDynamicSo = false;
    /**
     * Becomes true when the bundle is found or when its download starts; after that,
     * checkSlamBundleExist stops querying the service.
     */
    private static volatile boolean hasDownloadedBundle = false;

    // Returns true when the bundle is missing and a download was requested.
    private static boolean bundleCheckThenDownload(Context context, String appId, String bundle) {
        // For app id com.alipay.android.phone.wallet and bundle slam-build, this yields
        // android-phone-wallet-slam.
        final String bundleName = appId.replace("com.alipay.", "").replace(".", "-").concat("-").concat(bundle.replace("-build", ""));
        if (DynamicReleaseApi.getInstance(context).isBundleExist(bundleName)) {
            return false;
        } else {
            Logger.e(TAG, "bundleCheckThenDownload, download bundleName: " + bundleName);
            // The request is asynchronous, so the method returns true before any callback runs;
            // every callback only logs except onPreExecute.
            DynamicReleaseApi.getInstance(context).requireBundle(bundleName, new DynamicReleaseCallback() {
                @Override
                public void onCancelled() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " download onCancelled");
                }

                @Override
                public void onProgressUpdate(double v) {

                }

                @Override
                public void onFailed(int i, String s) {
                    Logger.e(TAG, "bundleCheckThenDownload, " + bundleName + " onFailed: " + i + "," + s);
                }

                @Override
                public void onFinish() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " onFinish");
                }

                @Override
                public void onPostExecute() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " onPostExecute");
                }

                @Override
                public void onPreExecute() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " onPreExecute");
                    // Marks the bundle as handled as soon as the download begins, not when it
                    // finishes.
                    hasDownloadedBundle = true;
                }
            });
            return true;
        }
    }

    public static boolean checkSlamBundleExist() {
        boolean slamExist = true;
        // Once the flag is set, this returns true without asking the service again, even while a
        // started download is still running.
        if (!hasDownloadedBundle) {
            if (bundleCheckThenDownload(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet", "slam-build")) {
                slamExist = false;
                Logger.e(TAG, "checkSlamBundleExist, " + "com.alipay.android.phone.wallet" + " " + "slam-build" + " not exsits now!");
            } else {
                Logger.d(TAG, "checkSlamBundleExist, " + "com.alipay.android.phone.wallet" + " " + "slam-build" + " exsits");
                hasDownloadedBundle = true;
            }
        } else {
            Logger.d(TAG, "checkSlamBundleExist, hasDownloadedBundle = " + hasDownloadedBundle);
        }
        return slamExist;
    }

    public static boolean loadLibrariesForPlayer() {
        try {
            // Calls made after a full load return here without loading anything again.
            if (isLoaded) return true;
            TLogUtil.playLog("SysLoadLibsUtilForYK.loadLibrariesForPlayer");
            Logger.d(TAG, "loadLibrariesForPlayer enter");
            boolean slamBundleExist = false;
            boolean loadDynamicSo = false;

            // The DRM library is loaded only when the profile flag asks for it, and before all the
            // others.
            if(Profile.isLoadChinaDrm){
                loadLibrary("irdetodrm");
            }
            loadLibrary("c++_shared");
            loadLibrary("openssl");
            loadLibrary("zstd");
            loadLibrary("Bifrost");
            loadLibrary("antplayer-netcache");
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                String config;
                // Only the exact config value "true" sets loadDynamicSo; a missing service or an
                // empty value leaves it false.
                if (null != configService && !TextUtils.isEmpty(config = configService.getConfig("beevideo_use_dynamic_so_for_player")) && config.equals("true")) {
                    loadDynamicSo = true;
                }


            Logger.d(TAG, "loadLibrariesForPlayer enter, loadDynamicSo=" + loadDynamicSo + ", slamBundleExist="+slamBundleExist);

            Logger.d(TAG, "loadLibrariesForPlayer enter, load static libraries");
            loadLibrary("ijkffmpeg4x");
            loadLibrary("antplayer-2.0-4x");
            loadLibrary("antplayerinf-2.0-4x");
            Logger.d(TAG, "loadLibrariesForPlayer enter, load static libraries done");
            // The libraries loaded just above are the statically bundled ones, so this flag is
            // cleared.
            isUseDynamicSo = false;
            TLogUtil.playLog("SysLoadLibsUtilForYK.loadLibrariesForPlayer finished");
            isLoaded = true;
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return isLoaded;
    }

    public static boolean isUseDynamicSo() {
        return isUseDynamicSo;
    }

    private static void loadLibrary(String libname) {
        try {
            LibraryLoadUtils.loadLibrary(libname, false);
        } catch (Exception e) {
            Logger.e(TAG, "loadLibrary failed, libName=" + libname);
        }
    }
}
