// Stand-in for the Ariver AMap 2D adapter AMapUtilsImpl (not served): the AMap utilities (distance between points).
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

public class AMapUtilsImpl extends AMap2DSDKNode<AMapUtils> implements IAMapUtils<AMapUtils> {
    public AMapUtilsImpl(AMapUtils utils) {
        super(utils);
    }

    @Override
    public float calculateLineDistance(ILatLng start, ILatLng end) {
        if (start == null || end == null) {
            return 0;
        }
        Object from = start.getSDKNode();
        Object to = end.getSDKNode();
        if (from instanceof LatLng && to instanceof LatLng) {
            return AMapUtils.calculateLineDistance((LatLng) from, (LatLng) to);
        }
        return 0;
    }
}
