/*
 * Sets up the native network cache once per process. initNetCache uses a double-checked flag
 * around a class lock, first pushing a host list from remote config as a global parameter, then
 * reading net mode, an h2c host list and a memory size from config and passing them with the cache
 * paths and sizes to native init. Later calls return without doing anything.
 */
package com.alipay.mediaflow.netcache;

import com.alipay.mediaflow.adapter.OrangeConfigProxyAdapter;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.player.util.OrangeNamespaceConfig;
import com.alipay.uplayer.NetCacheSource;

public class NetCacheWrapper {
    private static String TAG = "NetCacheSource";

    private static final int NETCACHE_GLOBAL_PARAM_QUICK_LIST = 1;

    /**
     * Set only after both init steps finish, so if either throws, the flag stays false and the
     * next call retries from the start.
     */
    private static boolean hasInitNetCache = false;

    public static void initNetCache() {
        // Checks outside the lock so later calls skip synchronization; the check inside the lock
        // stops two threads that both passed this test from initializing twice.
        if (!hasInitNetCache) {
            synchronized (NetCacheWrapper.class) {
                if (hasInitNetCache) {
                    return;
                }

                // Global parameters are set before the native cache is created, so the cache
                // starts with the host list already in place.
                initNetCacheGlobalParams();

                nativeInitNetCacheWrapper(NetCacheSource.getLocalCachePath(),
                        NetCacheSource.getLocalCacheSize(),
                        NetCacheSource.getPreloadCachePath(),
                        NetCacheSource.getPreloadCacheSize());
                hasInitNetCache = true;
            }
        }
    }

    private static void initNetCacheGlobalParams() {
        String quicList = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(),
                                                             "netcache_alipay_net_quic_list",
                                                             "media.static-host.example|gateway.static-host.example");
        LogProxy.w(TAG, "initNetCacheGlobalParams, quicList=" + quicList);

        // The host list travels in the string slot, and the long slot is passed as 0 because this
        // parameter type uses only the string.
        setNetCacheGlobalParam(NETCACHE_GLOBAL_PARAM_QUICK_LIST, 0, quicList);
    }

    /**
     * Despite its name, this is a Java method that gathers config values and then makes the real
     * native call; the native result code is only logged, not returned.
     */
    private static void nativeInitNetCacheWrapper(String path, long capacity, String path_preload, long capacity_preload) {
        Logger.e(TAG, "nativeInitNetCacheWrapper, path=" + path + ", capacity=" + capacity + ", path_preload=" + path_preload + ", capacity_preload=" + capacity_preload);
        int netMode = 1;
        String netModeStr = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), "netcache_net_mode", "1");
        // A value that does not parse leaves netMode at 1, the same as the config default, so bad
        // config never aborts init.
        try {
            netMode = Integer.parseInt(netModeStr);
        } catch (Throwable t) {
        }

        String h2cList = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), "netcache_alipay_net_h2c_list", "");

        int memSize = 0;
        String memSizeStr = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), "netcache_memsize", "0");
        // A value that does not parse leaves memSize at 0, matching the config default of "0".
        try {
            memSize = Integer.parseInt(memSizeStr);
        } catch (Throwable t) {
        }

        int ret = nativeInitNetCache(path, capacity, path_preload, capacity_preload, netMode, h2cList, memSize);
        LogProxy.i(TAG, "NetCacheSource,initNetCache resul=" + ret);
    }

    private static native int nativeInitNetCache(String path, long capacity, String path_preload, long capacity_preload, int netMode, String h2cList, int memSize);
    private static native void setNetCacheGlobalParam(int type, long valLong, String valStr);
}
