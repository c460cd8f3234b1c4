/*
 * Static entry points for the active SDK's global map setup: initialization, cached data updates,
 * world grid and vector maps, the coordinate conversion library download, the version and
 * exception logging. Each method resolves the SDK's static IMapsInitializer from the given
 * context, calls it once and logs any Throwable instead of rethrowing, so a missing or failing SDK
 * does not reach the caller. When no initializer is found, the call does nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVSDKErrorLogger;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMapsInitializer {
    private static final String TAG = "RVMapsInitializer";

    public static void disableCachedMapDataUpdate(MapSDKContext mapSDKContext, boolean disable) {
        IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.disableCachedMapDataUpdate(disable);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    /**
     * Returns null when MapSDKManager has no factory for the context, and every public method
     * treats that as a reason to skip.
     */
    private static IMapsInitializer getMapsInitializer(MapSDKContext mapSDKContext) {
        IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (mapSDKFactory != null) {
            return mapSDKFactory.staticMapsInitializer();
        }
        return null;
    }

    /**
     * Returns an empty string both when no initializer exists and when getVersion throws, so
     * callers cannot tell the two cases apart from the result.
     */
    public static String getVersion(MapSDKContext mapSDKContext) {
        IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                return mapsInitializer.getVersion();
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        return "";
    }

    /**
     * RVSupportMapFragment calls this with the process context before it creates a 2D or 3D
     * fragment.
     */
    public static void initialize(MapSDKContext mapSDKContext, Context context) {
        IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.initialize(context);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    public static void loadWorldGridMap(MapSDKContext mapSDKContext, boolean load) {
        IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldGridMap(load);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    /**
     * Sets the SDK-wide flag directly, whereas RVMapView calls loadWorldVectorMap on each view
     * node based on app config.
     */
    public static void loadWorldVectorMap(MapSDKContext mapSDKContext, boolean enable) {
        IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldVectorMap(enable);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    public static void setDownloadCoordinateConvertLibrary(MapSDKContext mapSDKContext, boolean download) {
        IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.setDownloadCoordinateConvertLibrary(download);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    /**
     * A null logger clears the SDK's logger. Otherwise an adapter is installed that sends general
     * exceptions to RVSDKErrorLogger rather than to the given logger, and forwards only downloader
     * errors, with their code and expiry hours, to exceptionLogger.
     */
    public static void setExceptionLogger(MapSDKContext mapSDKContext, final RVExceptionLogger exceptionLogger) {
        IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                if (exceptionLogger == null) {
                    mapsInitializer.setExceptionLogger(null);
                } else {
                    mapsInitializer.setExceptionLogger(new IMapsInitializer.IExceptionLogger() {
                        @Override
                        public void onException(Throwable throwable) {
                            RVSDKErrorLogger.log(throwable);
                        }

                        @Override
                        public void onDownloaderException(int errorCode, int expiredHours) {
                            exceptionLogger.onDownloaderException(errorCode, expiredHours);
                        }
                    });
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
}
