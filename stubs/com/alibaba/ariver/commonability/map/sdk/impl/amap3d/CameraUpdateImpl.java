// Stand-in for the Ariver AMap 3D adapter CameraUpdateImpl (not served): a camera move of the AMap SDK.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.amap.api.maps.CameraUpdate;

public class CameraUpdateImpl extends AMap3DSDKNode<CameraUpdate> implements ICameraUpdate<CameraUpdate> {
    public CameraUpdateImpl(CameraUpdate update) {
        super(update);
    }
}
