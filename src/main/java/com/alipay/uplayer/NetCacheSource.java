/*
 * Sets up a native media network cache and runs URL preloads with result callbacks. The single
 * instance from getInstance first loads the player libraries in the static block. It then reads
 * the net mode, h2c list and memory size from the player-core config, works out cache directories
 * and sizes, and passes them to native_preload_init. Finally it registers a weak self-reference
 * with native_preload_setup. preloadUrl starts a native preload and records the URL and a weakly
 * held listener. Native code reports results through postEventFromNative, which reposts them to a
 * main-looper handler so the listener runs on the main thread.
 */
package com.alipay.uplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.mobile.beehive.ykplayer.adapter.ApplicationAdapter;
import com.alipay.mobile.beehive.ykplayer.adapter.StorageManagerAdapter;
import com.alipay.player.util.LocalPathProxy;
import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.player.util.OrangeNamespaceConfig;
import com.alipay.player.util.SysLoadLibsUtilForYK;

import java.io.File;
import java.lang.ref.WeakReference;

public class NetCacheSource {

    /**
     * Event codes that arrive through postEventFromNative and are handled by PreloadHandler.
     */
    private static final int MSG_PRELOAD_SUCCESS = 3001;
    private static final int MSG_PRELOAD_FAIL = 3002;

    private static final String TAG = "NetCacheSource";
    /**
     * Held weakly so the cache does not keep a listener alive; once the listener is collected, its
     * success and failure events are dropped.
     */
    private WeakReference<OnPreLoadDoneListener> mPreloadListener;
    private String mPreloadUrl;
    /**
     * postEventFromNative ignores events while both of these are zero, so one of them must be
     * nonzero before callbacks can arrive.
     */
    private int mNativeContext = 0;
    private long mNativeContextArm64 = 0;

    /**
     * 0.02 means 2% of the storage size reported by LocalPathProxy is the starting disk budget.
     */
    private static final float DEFAULT_CACHE_RATIO = 0.02f;

    private static final String NETCACHE_MEMSIZE = "netcache_memsize";
    private static final String NETCACHE_DISKSIZE = "netcache_disksize";
    private static final String NETCACHE_PRELOAD_DISKSIZE = "netcache_preload_disksize";
    private static final String NETCACHE_NET_MODE = "netcache_net_mode";
    private static final String NETCACHE_H2C_LIST = "netcache_alipay_net_h2c_list";

    private static final String TAB3_PRELOAD_OPT = "tab3_preload_opt";

    private static int NETCACHE_GLOBAL_PARAM_QUICK_LIST = 1;

    private static volatile NetCacheSource netcachesource;

    private Handler eventHandler;

    public NetCacheSource() {
        Looper looper;
        // Posting through the main looper keeps listener callbacks on the main thread.
        if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new PreloadHandler(looper);
        }

        Logger.d(TAG, "NetCacheSource construct");

        // 以下为netcache相关设置
        String netMode = OrangeConfigProxy.getInstance()
                .getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), NETCACHE_NET_MODE, "0");
        int nNetMode = 0;
        // A value that is not an integer leaves the mode at 0, the same as the default when the
        // key is missing.
        try {
            nNetMode = Integer.parseInt(netMode);
        } catch (Throwable t) {
        }
        String netcacheH2cList = OrangeConfigProxy.getInstance()
                .getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), NETCACHE_H2C_LIST, "");
        String netcacheMemsize = OrangeConfigProxy.getInstance()
                .getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), NETCACHE_MEMSIZE, "0");
        int nNetcacheMemsize = 0;
        try {
            nNetcacheMemsize = Integer.parseInt(netcacheMemsize);
        } catch (Throwable t) {
        }
        initNetCacheGlobalParams();
        // The path getters create their directories as a side effect, and the preload directory is
        // created inside the local cache directory.
        native_preload_init(getLocalCachePath(), getLocalCacheSize(), getPreloadCachePath(),
                getPreloadCacheSize(), nNetMode, netcacheH2cList, nNetcacheMemsize);
        Logger.w(TAG, "native_init_wrapper, net_mode=" + nNetMode + ", h2_list=" + netcacheH2cList
                + ",netcacheMemsize=" + nNetcacheMemsize);

        // Native code holds only this weak reference, so it cannot keep the instance alive, and
        // postEventFromNative unwraps it for each event.
        selfRef = new WeakReference<NetCacheSource>(this);
        native_preload_setup(selfRef);
    }

    /**
     * Created under the class lock; release clears the field, so the next call builds a fresh
     * instance and runs native init again.
     */
    public static synchronized NetCacheSource getInstance() {
        if (netcachesource == null) {
            netcachesource = new NetCacheSource();
        }
        return netcachesource;
    }

    private static String getCacheRootDir() {
        // Uses the stored local storage path first. Only when that is empty and an app context
        // exists does it fall back to the videos cache directory, saving it into LocalPathProxy so
        // later calls reuse it.
        String rootDir = LocalPathProxy.getInstance().getLocalStoragePath();
        if (TextUtils.isEmpty(rootDir) && ApplicationAdapter.getApplicationContext() != null) {
            File dir = StorageManagerAdapter.getVideosCacheDir();
            if (dir != null && dir.isDirectory()) {
                rootDir = dir.getAbsolutePath();
                Logger.d(TAG, "getCacheRootDir rootDir=" + rootDir);
                LocalPathProxy.getInstance().setLocalStoragePath(rootDir);
            }
        }
        return rootDir;
    }

    public static String getLocalCachePath() {
        String rootDir = getCacheRootDir();
        // With no root the result is "", and getPreloadCachePath then returns the bare "preload/".
        if (TextUtils.isEmpty(rootDir)) {
            return "";
        }
        try {
            Logger.d(TAG, "getLocalCachePath, path=" + rootDir);
            // The result ends in "/", so root "/sdcard/x" gives "/sdcard/x/mediaop/cache/" and
            // getPreloadCachePath can append "preload/" directly.
            String cachePath = rootDir + "/mediaop/cache/";
            rootDir = cachePath;
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }

        } catch (Exception e) {
            Logger.d(TAG, "initPlayer().Exception");
            e.printStackTrace();
        }
        Logger.d(TAG, "getLocalCachePath, path=" + rootDir);
        return rootDir;
    }

    public static long getLocalCacheSize() {
        return internalGetCacheSize(DEFAULT_CACHE_RATIO, NETCACHE_DISKSIZE, "");
    }

    public static String getPreloadCachePath() {
        String path = getLocalCachePath() + "preload/";
        try {
            File file = new File(path);
            if(!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            Logger.d(TAG, e);
        }
        return path;
    }

    public static long getPreloadCacheSize() {
        return internalGetCacheSize(DEFAULT_CACHE_RATIO, NETCACHE_PRELOAD_DISKSIZE, "");
    }

    private static long internalGetCacheSize(float cacheRatio, String key, String defVal) {
        // Takes the storage size times 0.02 and divides by 1024 twice; 10,737,418,240 gives
        // 214,748,364.8, then 204.8, truncated to 204.
        long ret = (long) (LocalPathProxy.getInstance().getLocalStorageSize() * cacheRatio / 1024f / 1024f);
        // A zero or negative result, for example from an unknown storage size, falls back to 128.
        if (ret <= 0) {
            ret = 128;
        }
        // isEmpty判断避免空字符串解析失败
        if (!TextUtils.isEmpty(key)) {
            // 从Orange读取配置
            String diskCacheSize = OrangeConfigProxy.getInstance()
                    .getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), key, defVal);
            if (!TextUtils.isEmpty(diskCacheSize)) {
                try {
                    // The config can only lower the size: with 204 computed, "100" gives 100 but
                    // "500" keeps 204, and a value that fails to parse is logged and ignored.
                    long orangeCacheSize = Long.parseLong(diskCacheSize);
                    // 比较计算出来的值和Orange配置的值，取较小的
                    if (orangeCacheSize < ret) {
                        ret = orangeCacheSize;
                    }
                } catch (Throwable t) {
                    Logger.e(TAG, t);
                }
            }
        }
        Logger.d(TAG, "internalGetCacheSize, key=" + key + ", diskCacheSize=" + ret);
        return ret;
    }

    public static native int addPreloadTask(String url, long tag);

    public native int preloadNetCacheSource(String url, boolean isfullPreload);
    public native void preloadNetCacheSourceRelease();

    public native void native_preload_setup(Object weakThiz);
    public static native void native_preload_init(String cache_path, long cache_size,
                                           String preload_cache_path, long preload_cache_size, int nNetcacheNetMode, String netcacheH2cList, int nNetcacheMemsize);

    public static native void cleanCache();

    public static native void setNetCacheGlobalParam(int type, long value1, String value2);

    public void preloadUrl(String url, OnPreLoadDoneListener preloadListener) {
        Logger.d(TAG, "preloadUrl, url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.mPreloadUrl = url;
        // Defaults to true; any value other than "true" in any letter case turns it off, and the
        // result is passed as isfullPreload.
        boolean optimize = Boolean.parseBoolean(OrangeConfigProxy.getInstance()
                .getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), TAB3_PRELOAD_OPT, "true"));
        int ret = preloadNetCacheSource(url, optimize);
        Logger.d(TAG, "preloadUrl, call preloadNetCacheSource return=" + ret);
        // A negative return reports failure at once on the caller's thread; otherwise the result
        // arrives later through the handler.
        if (preloadListener != null) {
            mPreloadListener = new WeakReference<OnPreLoadDoneListener>(preloadListener);
            if (ret < 0) {
                preloadListener.onPreloadFail(mPreloadUrl);
            }
        }
    }

    /**
     * Clears the singleton before releasing the native preload state, so getInstance afterwards
     * builds a new instance.
     */
    public void release() {
        Logger.d(TAG, "netcache release");
        netcachesource = null;
        preloadNetCacheSourceRelease();
    }

    public static void initNetCacheGlobalParams() {
    }
    
    static {
        SysLoadLibsUtilForYK.loadLibrariesForPlayer();
    }

    WeakReference<NetCacheSource> selfRef;

    /**
     * Called from native code with the weak reference given to native_preload_setup; what, arg1,
     * arg2 and obj are forwarded unchanged as a Message.
     */
    public static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2,
                                           Object obj) {
        NetCacheSource mp = (NetCacheSource) ((WeakReference) weakThiz).get();
        Logger.d(TAG, "postEventFromNative, mp=" + mp + ", what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", obj=" + obj);
        // Events are dropped when the instance has been collected or has no native context.
        if (mp == null || (mp.mNativeContext == 0 && mp.mNativeContextArm64 == 0)) {
            Logger.d(TAG, "postEventFromNative  mp == null|| mp.mNativeContext == 0");
            return;
        }
        if (mp.eventHandler != null) {
            Message m = mp.eventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.eventHandler.sendMessage(m);
        } else {
            Logger.d(TAG, "postEventFromNative  mp.eventHandler == null");
        }
    }

    private final class PreloadHandler extends Handler {
        public PreloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 3001 and 3002 reach the listener, each with the last URL passed to
            // preloadUrl; any other code is logged.
            switch (msg.what) {
                case MSG_PRELOAD_SUCCESS:
                    Logger.d(TAG, "handleMessage, MSG_PRELOAD_SUCCESS, arg1=" + msg.arg1
                            + ", arg2=" + msg.arg2);
                    if (mPreloadListener != null && mPreloadListener.get() != null) {
                        mPreloadListener.get().onPreloadSuccess(mPreloadUrl);
                    }
                    break;

                case MSG_PRELOAD_FAIL:
                    Logger.d(TAG, "handleMessage, MSG_PRELOAD_FAIL, arg1=" + msg.arg1 + ", arg2="
                            + msg.arg2);
                    if (mPreloadListener != null && mPreloadListener.get() != null) {
                        mPreloadListener.get().onPreloadFail(mPreloadUrl);
                    }
                    break;

                default:
                    Logger.e(TAG, "Unknown message type " + msg.what);
                    return;
            }
        }
    }

}
