// Stand-in for the Ariver AMap 3D adapter VisibleRegionImpl (not served): the region the AMap map shows.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.VisibleRegion;

public class VisibleRegionImpl extends AMap3DSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {
    public VisibleRegionImpl(VisibleRegion sdkNode) {
        super(sdkNode);
    }
}
