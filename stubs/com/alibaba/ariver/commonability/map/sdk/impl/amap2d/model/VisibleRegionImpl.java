// Stand-in for the Ariver AMap 2D adapter VisibleRegionImpl (not served): the region the AMap map shows.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.VisibleRegion;

public class VisibleRegionImpl extends AMap2DSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {
    public VisibleRegionImpl(VisibleRegion sdkNode) {
        super(sdkNode);
    }
}
