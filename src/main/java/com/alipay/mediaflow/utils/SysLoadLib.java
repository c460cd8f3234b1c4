/*
 * Loads native libraries for three features, a pusher, a player and an XMCore set, each behind its
 * own volatile flag so that a repeated call returns early once a load has finished. The pusher and
 * player paths share one shape. They load common libraries, read a ConfigService switch and check
 * whether the dynamic-library bundle is installed, requesting a silent download when it is not.
 * They then load three media libraries either from a plugin directory or from the built-in
 * package, and fall back to the built-in package on any failure. The XMCore path loads three
 * libraries in a fixed order and reports success as a boolean.
 */
package com.alipay.mediaflow.utils;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class SysLoadLib {

    private static final String TAG = "SysLoadLibsUtilMFlowJ";

    public static final String BUNDLE_DYNAMIC_SO = "android-phone-wallet-beedynamicso";

    public static final String BUNDLE_SLAM_BUILD = "android-phone-wallet-slam";
    public static final String BUNDLE_XNN_EXT = "android-phone-mobilecommon-xnnext";

    /**
     * These flags are set only after a load path runs to its end without an escaping Throwable, so
     * a failed call leaves them false and the next call retries from the start.
     */
    private static volatile boolean isPlayerLoaded = false;
    private static volatile boolean isPusherLoaded = false;
    private static volatile boolean hasDownloadedBundle = false;

    private static volatile boolean isXMCoreLoaded = false;

    /**
     * Pusher loading path. Any Throwable from the common loads, the service lookup or the bundle
     * check is logged and swallowed here, which leaves isPusherLoaded false.
     */
    public static void loadLibraries() {
        if (isPusherLoaded) {
            LogProxy.d(TAG, "loadLibraries, already loaded!");
            return;
        }
        boolean loadDynamicSo = false;
        try {
            LogProxy.d(TAG, "loadLibrariesForPusher enter");

            // openssl and c++_shared load before the media libraries; if either throws, control
            // jumps to the outer catch and nothing after it is loaded.
            LibraryLoadUtils.loadLibrary("openssl", false);
            LibraryLoadUtils.loadLibrary("c++_shared", false);


            //获取云配置，查看是否需要加载Plugin下面的so
            ConfigService configService = (ConfigService)
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String configValue = configService.getConfig("beevideo_use_dynamic_so_for_pusher");
                // Only the exact string "true" enables the plugin path; a null, empty or
                // differently cased value leaves loadDynamicSo false, as does a missing
                // ConfigService.
                loadDynamicSo = !TextUtils.isEmpty(configValue) && configValue.equals("true");
            }

            // Captured once, before any download request, so this value decides the branch for the
            // whole call.
            boolean dynamicBundleExist = BundleUtil.isBundleExist(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            LogProxy.d(TAG, "loadLibrariesForPusher enter, loadDynamicSo=" + loadDynamicSo + ", dynamicBundleExist=" + dynamicBundleExist);

            if (!dynamicBundleExist) {
                // The download request does not update dynamicBundleExist, so this call still
                // takes the built-in branch, and the plugin path can only be chosen on a later
                // call once the bundle is present.
                BundleUtil.downloadBundleSilently(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            }
            // 当云配置命中，且bundle存在，则加载plugin下面的so
            if (loadDynamicSo && dynamicBundleExist) {
                LogProxy.d(TAG, "loadLibrariesForPusher enter, load dynamic dynamic");
                try {
                    // System.load needs an absolute path, so each file name is built with
                    // System.mapLibraryName; for example, mediaflow4x becomes libmediaflow4x.so in
                    // this fixed app-private directory.
                    String dynamicPath = "/data/data/com.eg.android.AlipayGphone/app_plugins_lib/";
                    File dynamicFile = new File(dynamicPath);
                    if (dynamicFile.exists()) {
                        System.load(dynamicPath + System.mapLibraryName("mediaflow4x"));
                        LogProxy.d(TAG, "loadLibrariesForPlayer enter, load libmediaflow done");
                        System.load(dynamicPath + System.mapLibraryName("ijkffmpeg4x"));
                        LogProxy.d(TAG, "loadLibrariesForPusher enter, load libijkffmpeg.so done");
                        System.load(dynamicPath + System.mapLibraryName("mfpusher4x"));
                        LogProxy.d(TAG, "loadLibrariesForPusher enter, load libmfpusher.so done");
                    } else {
                        LogProxy.e(TAG, "loadLibrariesForPusher failed, dynamicPath not exits");
                        // Thrown so that the catch below runs the built-in fallback.
                        throw new Exception("Dynamic Path not exists!");
                    }

                } catch (Throwable throwable) {
                    // Any failure in the plugin path lands here, including one partway through
                    // after some libraries already loaded from the plugin directory, and all three
                    // are then loaded from the built-in package.
                    LogProxy.d(TAG, "loadLibrariesForPusher enter, exception occurs when load Dynamic Libraries, load static libraries instead");
                    loadLibrary("mediaflow4x");
                    loadLibrary("ijkffmpeg4x");
                    loadLibrary("mfpusher4x");
                    LogProxy.d(TAG, "loadLibrariesForPusher enter, load static libraries done");
                }
            } else { //否则加载内置主包的so
                LogProxy.d(TAG, "loadLibrariesForPusher enter, load static libraries");
                loadLibrary("mediaflow4x");
                loadLibrary("ijkffmpeg4x");
                loadLibrary("mfpusher4x");
                LogProxy.d(TAG, "loadLibrariesForPusher enter, load static libraries done");
            }
            // Reached even when a built-in load threw an Exception, because loadLibrary swallows
            // those; only an escaping Error or a failure earlier in the method leaves the flag
            // false.
            isPusherLoaded = true;
        } catch (Throwable throwable) {
            LogProxy.e(TAG, throwable);
        }
    }

    /**
     * Same flow as the pusher path, but more common libraries are loaded first, the config key is
     * separate and mfplayer4x is the third media library.
     */
    public static void loadLibrariesForPlayer() {
        if (isPlayerLoaded) {
            LogProxy.d(TAG, "loadLibrariesForPlayer, already loaded!");
            return;
        }

        boolean loadDynamicSo = false;
        try {
            LogProxy.d(TAG, "loadLibrariesForPlayer enter");

            LibraryLoadUtils.loadLibrary("openssl", false);
            LibraryLoadUtils.loadLibrary("c++_shared", false);
            LibraryLoadUtils.loadLibrary("zstd", false);
            LibraryLoadUtils.loadLibrary("Bifrost", false);

            LibraryLoadUtils.loadLibrary("antplayer-netcache", false);

            //获取云配置，查看是否需要加载Plugin下面的so
            ConfigService configService =
                    (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String configValue = configService.getConfig("beevideo_use_dynamic_so_for_player");
                loadDynamicSo = !TextUtils.isEmpty(configValue) && configValue.equals("true");
            }
            boolean dynamicBundleExist = BundleUtil.isBundleExist(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            LogProxy.d(TAG, "loadLibrariesForPlayer enter, loadDynamicSo=" + loadDynamicSo + ", dynamicBundleExist=" + dynamicBundleExist);

            if (!dynamicBundleExist) {
                BundleUtil.downloadBundleSilently(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            }

            // 当云配置命中，且bundle存在，则加载plugin下面的so
            if (loadDynamicSo && dynamicBundleExist) {
                LogProxy.d(TAG, "loadLibrariesForPlayer enter, load dynamic dynamic");
                try {
                    String dynamicPath = "/data/data/com.eg.android.AlipayGphone/app_plugins_lib/";
                    File dynamicFile = new File(dynamicPath);
                    if (dynamicFile.exists()) {
                        System.load(dynamicPath + System.mapLibraryName("mediaflow4x"));
                        LogProxy.d(TAG, "loadLibrariesForPlayer enter, load mediaflow4x done");
                        System.load(dynamicPath + System.mapLibraryName("ijkffmpeg4x"));
                        LogProxy.d(TAG, "loadLibrariesForPlayer enter, load ijkffmpeg4x done");
                        System.load(dynamicPath + System.mapLibraryName("mfplayer4x"));
                        LogProxy.d(TAG, "loadLibrariesForPlayer enter, load mfplayer4x.so done");
                    } else {
                        LogProxy.e(TAG, "loadLibrariesForPlayer failed, dynamicPath not exits");
                        throw new Exception("Dynamic Path not exists!");
                    }

                } catch (Throwable throwable) {
                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, exception occurs when load Dynamic Libraries, load static libraries instead");
                    loadLibrary("mediaflow4x");
                    loadLibrary("ijkffmpeg4x");
                    loadLibrary("mfplayer4x");
                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, load static libraries done");
                }
            } else { //否则加载内置主包的so
                LogProxy.d(TAG, "loadLibrariesForPlayer enter, load static libraries");
                loadLibrary("mediaflow4x");
                loadLibrary("ijkffmpeg4x");
                loadLibrary("mfplayer4x");
                LogProxy.d(TAG, "loadLibrariesForPlayer enter, load static libraries done");
            }
            isPlayerLoaded = true;
        } catch (Throwable throwable) {
            LogProxy.e(TAG, throwable);
        }
    }

    /**
     * Unlike the other two paths, this one reports failure to the caller: a Throwable from any of
     * the three loads returns false and leaves isXMCoreLoaded unset, so a later call retries.
     * Libraries loaded before the failure stay loaded.
     */
    public static boolean loadLibrariesForXMCore() {
        if (isXMCoreLoaded) {
            LogProxy.d(TAG, "loadLibrariesForXMCore, already loaded!");
            return true;
        }
        try {
            // The libraries load as cvenginelite, then xnn, then xmcore, and a failure stops the
            // chain at that point.
            LibraryLoadUtils.loadLibrary("cvenginelite", false);
            LogProxy.d(TAG, "loadLibrariesForXMCore enter, load libcvenginelite.so done");
            LibraryLoadUtils.loadLibrary("xnn", false);
            LogProxy.d(TAG, "loadLibrariesForXMCore enter, load libxnn.so done");
            LibraryLoadUtils.loadLibrary("xmcore", false);
            LogProxy.d(TAG, "loadLibrariesForXMCore enter, load libxmcore.so done");
        } catch (Throwable throwable) {
            LogProxy.e(TAG, throwable);
            return false;
        }
        isXMCoreLoaded = true;
        LogProxy.d(TAG, "loadLibrariesForXMCore finished!");
        return true;
    }

    /**
     * Built-in loader used by both fallback branches. It catches Exception only and logs under a
     * separate tag, so one failed library does not stop the next; an Error is not caught here and
     * reaches the caller's outer catch.
     */
    private static void loadLibrary(String libName) {
        try {
            LibraryLoadUtils.loadLibrary(libName, false);
        } catch (Exception e) {
            LogProxy.e("SysLoadLibsUtil", "loadLibrary failed, libName=" + libName);
        }
    }
}
