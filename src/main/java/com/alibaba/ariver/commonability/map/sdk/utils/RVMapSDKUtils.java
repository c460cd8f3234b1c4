/*
 * Detects which AMap SDK is on the classpath, resolves the map SDK to use and starts world map
 * loading. is2dMapSdk caches its detection result in sFlag. The first call that finds an SDK
 * triggers doMapsInitialize, and a call that finds neither asks the map bundle service for the map
 * bundle. getCurrentSDK prefers an SDK set in RVMapSDKSettings and otherwise falls back to
 * detection.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMapSDKUtils {

    public static final String CLASS_MAP_2D_FLAG = "com.amap.api.maps.SDKFlag";
    public static final String CLASS_MAP_2D_INITIALIZER = "com.amap.api.maps2d.MapsInitializer";
    public static final String CLASS_MAP_INITIALIZER = "com.amap.api.maps.MapsInitializer";
    public static final String PACKAGE_WALLET = "com.eg.android.AlipayGphone";
    public static final String TAG = "RVMapSDKUtils";

    /**
     * Holds FLAG_SDK_2D, FLAG_SDK_3D or FLAG_SDK_UNKNOWN. It is volatile so that the
     * double-checked lookup in is2dMapSdk sees writes made by other threads.
     */
    private static volatile int sFlag = -1;
    private static volatile boolean sMapsInitialized;

    private static final int FLAG_SDK_2D = 0;
    private static final int FLAG_SDK_3D = 1;
    private static final int FLAG_SDK_UNKNOWN = -1;

    /**
     * On the main thread the work is posted to run after the current message; on any other thread
     * it runs immediately on the caller's thread. sMapsInitialized is set inside the runnable and
     * only for a known SDK, so an unknown flag leaves it false and a later call tries again. 2D
     * loads only the world grid map. 3D loads the grid map and also calls the vector map loader
     * with false.
     */
    private static void doMapsInitialize() {
        if (sMapsInitialized) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    switch (sFlag) {
                        case FLAG_SDK_2D:
                            sMapsInitialized = true;
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap2D), true);
                            break;
                        case FLAG_SDK_3D:
                            sMapsInitialized = true;
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), true);
                            RVMapsInitializer.loadWorldVectorMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), false);
                            break;
                        default:
                            RVLogger.e(TAG, "doMapsInitialize by default");
                            break;
                    }
                    RVLogger.d(TAG, "isMapBoxExists: " + isMapBoxExists());
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Example: with AMap3D set explicitly, initialization is started and AMap3D is returned. With
     * nothing set and no AMap class found, detection fails and AMap3D is still returned.
     */
    public static MapSDKContext.MapSDK getCurrentSDK() {
        MapSDKContext.MapSDK currentSDK = RVMapSDKSettings.INSTANCE.getCurrentSDK();
        if (currentSDK != null) {
            if (currentSDK == MapSDKContext.MapSDK.AMap3D || currentSDK == MapSDKContext.MapSDK.AMap2D) {
                doMapsInitialize();
            }
            return currentSDK;
        }
        if (is2dMapSdk()) {
            return MapSDKContext.MapSDK.AMap2D;
        } else {
            return MapSDKContext.MapSDK.AMap3D;
        }
    }

    /**
     * triggerLoad is captured before the lookup, so only a call that starts from an unknown flag
     * triggers the bundle request or initialization. The 2D marker class is tried first, and the
     * 3D initializer class only if that throws. If neither loads, sFlag stays unknown, so each
     * later call repeats the lookup and the bundle request.
     */
    public static boolean is2dMapSdk() {
        boolean triggerLoad = sFlag == FLAG_SDK_UNKNOWN;
        try {
            if (sFlag == FLAG_SDK_UNKNOWN) {
                synchronized (RVMapSDKUtils.class) {
                    if (sFlag == FLAG_SDK_UNKNOWN) {
                        Class.forName(CLASS_MAP_2D_FLAG);
                        sFlag = FLAG_SDK_2D;
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (sFlag == FLAG_SDK_UNKNOWN) {
                    synchronized (RVMapSDKUtils.class) {
                        if (sFlag == FLAG_SDK_UNKNOWN) {
                            Class.forName(CLASS_MAP_INITIALIZER);
                            sFlag = FLAG_SDK_3D;
                        }
                    }
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, "2D & 3D SDK is not found!");
            }
        }
        if (triggerLoad) {
            if (sFlag == FLAG_SDK_UNKNOWN) {
                RVMapBundleService mapBundleService = MapSDKProxyPool.INSTANCE.mapBundleService.get();
                if (mapBundleService != null) {
                    mapBundleService.requireMapBundle();
                }
            } else {
                doMapsInitialize();
            }
        }
        return sFlag == FLAG_SDK_2D;
    }

    public static boolean isMapBoxExists() {
        return RVMapSDKSettings.INSTANCE.isMapBoxExists();
    }

    public static boolean isWebSdkEnabled() {
        return RVMapSDKSettings.INSTANCE.isWebSdkEnabled();
    }

    public static void setCurrentSDK(MapSDKContext.MapSDK currentSDK) {
        RVMapSDKSettings.INSTANCE.setCurrentSDK(currentSDK);
    }

}
