/*
 * Wraps one latitude/longitude pair from whichever map SDK the context selects. It either asks
 * that SDK's factory to build a new point or adopts a point the SDK already returned. Markers,
 * bounds, POIs and polygons unwrap these back to the SDK node, and callers read coordinates
 * through the getters.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapCompat;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 地理坐标点，用于地图 marker 定位和移动
 * RV:APMap-LatLng wrapper for ALL
 */
public class RVLatLng extends RVMapSDKNode<ILatLng> {
    private static final String TAG = "RVLatLng";

    /**
     * 若 MapSDKContext 为空，则不创建 SDK 节点
     */
    public RVLatLng(MapSDKContext sdkNode, double latitude, double longitude) {
        super(sdkNode);
        IMapSDKFactory factory;
        if (sdkNode == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        factory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);

        // On a 2D map SDK both coordinates go through the MapCompat wrappers before the factory
        // sees them; a factory failure is logged and leaves the wrapper without a node.
        try {
            mSDKNode = factory == null ? null : factory.newLatLng(is2dMapSdk()
                    ? MapCompat.wrapCompatLatitude(latitude) : latitude,
                    is2dMapSdk() ? MapCompat.wrapCompatLongitude(longitude) : longitude);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    public RVLatLng(ILatLng sdkNode) {
        super(sdkNode, sdkNode);
    }

    /**
     * Returns 0 when no node was built, so a failed wrapper reads as 0, 0 rather than throwing.
     */
    public double getLatitude() {
        return mSDKNode != null ? mSDKNode.latitude() : 0;
    }

    public double getLongitude() {
        return mSDKNode != null ? mSDKNode.longitude() : 0;
    }

}
