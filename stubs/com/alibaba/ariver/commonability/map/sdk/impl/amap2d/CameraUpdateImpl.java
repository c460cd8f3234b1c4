// Stand-in for the Ariver AMap 2D adapter CameraUpdateImpl (not served): a camera move of the AMap SDK.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.amap.api.maps2d.CameraUpdate;

public class CameraUpdateImpl extends AMap2DSDKNode<CameraUpdate> implements ICameraUpdate<CameraUpdate> {
    public CameraUpdateImpl(CameraUpdate update) {
        super(update);
    }
}
