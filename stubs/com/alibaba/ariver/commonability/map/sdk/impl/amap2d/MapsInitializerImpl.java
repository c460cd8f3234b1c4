// Stand-in for the Ariver AMap 2D adapter MapsInitializerImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps2d.MapsInitializer;

public class MapsInitializerImpl extends AMap2DSDKNode<MapsInitializer>
        implements IMapsInitializer<MapsInitializer> {

    private static final String TAG = "MapsInitializerImpl";

    public MapsInitializerImpl() {
        super(null);
    }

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
        RVLogger.w(TAG, "setDownloadCoordinateConvertLibrary is not found in the 2D SDK");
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
