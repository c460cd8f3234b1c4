/*
 * Creates a support map fragment on the current map SDK and hands out its map and its fragment
 * object.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVSupportMapFragment<T> extends RVMapSDKNode<ISupportMapFragment<T>> {
    private static final String TAG = "RVSupportMapFragment";

    public RVSupportMapFragment() {
        this(null);
    }

    /**
     * Reads the current SDK first and replaces a web SDK with AMap2D or AMap3D depending on
     * is2dMapSdk. For a 2D or 3D SDK the maps initializer runs with the process context before the
     * fragment is created. Any Throwable is logged and leaves mSDKNode null, so getMap and
     * getSupportMapFragment then return null.
     */
    public RVSupportMapFragment(IAMapOptions iAMapOptions) {
        IMapSDKFactory mapSDKFactory;
        try {
            Context context = ProcessUtils.getContext();
            mMapSDK = RVMapSDKUtils.getCurrentSDK();
            if (isWebMapSdk()) {
                mMapSDK = RVMapSDKUtils.is2dMapSdk() ? MapSDKContext.MapSDK.AMap2D : MapSDKContext.MapSDK.AMap3D;
            }

            RVMapSDKContext mapSDKContext = null;
            if (is2dMapSdk()) {
                mapSDKContext = new RVMapSDKContext(mMapSDK);
                RVMapsInitializer.initialize(mapSDKContext, context);
            } else if (is3dMapSdk()) {
                mapSDKContext = new RVMapSDKContext(mMapSDK);
                RVMapsInitializer.initialize(mapSDKContext, context);
            }

            mapSDKFactory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
            if (mapSDKFactory != null)
                mSDKNode = iAMapOptions != null ? mapSDKFactory.newSupportMapFragment(iAMapOptions) : mapSDKFactory.newSupportMapFragment();
        } catch (Throwable th) {
            RVLogger.e(TAG, "th=" + th);
        }
    }

    /**
     * Wraps the SDK map in a new RVAMap on each call.
     */
    public RVAMap getMap() {
        if (mSDKNode != null) {
            IAMap map = mSDKNode.getMap();
            if (map != null) return new RVAMap(map);
        }
        return null;
    }

    public T getSupportMapFragment() {
        return mSDKNode != null ? mSDKNode.getSupportMapFragment() : null;
    }
}
