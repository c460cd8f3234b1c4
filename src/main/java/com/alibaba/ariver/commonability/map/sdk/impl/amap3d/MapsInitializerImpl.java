/*
 * Exposes the AMap SDK's global MapsInitializer settings through IMapsInitializer. Most methods
 * call the SDK's static MapsInitializer methods directly. Disabling cached data updates and
 * setting the exception logger instead go through an invoker from the limited SDK factory in
 * MapSDKProxyPool, and loading the world vector map goes through the MapBox factory. Each of these
 * invoker calls is skipped when its factory or invoker is absent, and any Throwable it raises is
 * logged under TAG rather than passed to the caller.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.MapsInitializer;

/**
 * 全局设置类 3D 实现
 */
public class MapsInitializerImpl extends AMap3DSDKNode<MapsInitializer>
        implements IMapsInitializer<MapsInitializer> {

    private static final String TAG = "MapsInitializerImpl";

    /**
     * Passes null as the wrapped object. Every method here either calls static SDK methods or
     * hands this wrapper to an invoker, so none of them reads a wrapped instance.
     */
    public MapsInitializerImpl() {
        super(null);
    }

    /**
     * The invoker receives this wrapper and the flag. When no limited factory or invoker is
     * registered, the call has no effect and reports nothing.
     */
    @Override
    public void disableCachedMapDataUpdate(boolean disable) {
        ILimitedMapSDKFactory sdkFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (sdkFactory != null) {
            ILimitedMapsInitializerInvoker mapsInitializerInvoker =
                    sdkFactory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.disableCachedMapDataUpdate(this, disable);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
    }

    @Override
    public String getVersion() {
        return MapsInitializer.getVersion();
    }

    /**
     * A RemoteException from the SDK is logged and swallowed, so the caller gets no signal that
     * initialization failed.
     */
    @Override
    public void initialize(Context context) {
        try {
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void loadWorldGridMap(boolean load) {
        MapsInitializer.loadWorldGridMap(load);
    }

    /**
     * Uses the MapBox factory's initializer invoker rather than a static SDK call. Failures are
     * logged, and the call is silently skipped when no factory or invoker is available.
     */
    @Override
    public void loadWorldVectorMap(boolean load) {
        IMapBoxSDKFactory sdkFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (sdkFactory != null) {
            IMapBoxMapsInitializerInvoker mapsInitializerInvoker =
                    sdkFactory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.loadWorldVectorMap(this, load);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
    }

    @Override
    public void setDownloadCoordinateConvertLibrary(boolean download) {
        MapsInitializer.setDownloadCoordinateConvertLibrary(download);
    }

    @Override
    public void setExceptionLogger(IExceptionLogger logger) {
        ILimitedMapSDKFactory sdkFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (sdkFactory != null) {
            ILimitedMapsInitializerInvoker mapsInitializerInvoker =
                    sdkFactory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.setExceptionLogger(this, logger);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
    }

}
