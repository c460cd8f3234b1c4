// Stand-in for the Ariver AMap 2D adapter SupportMapFragmentImpl (not served): the AMap map fragment.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.SupportMapFragment;

public class SupportMapFragmentImpl extends AMap2DSDKNode<SupportMapFragment> implements ISupportMapFragment<SupportMapFragment> {
    public SupportMapFragmentImpl() {
        super(SupportMapFragment.newInstance());
    }

    public SupportMapFragmentImpl(IAMapOptions options) {
        super(options != null && options.getSDKNode() instanceof AMapOptions
                ? SupportMapFragment.newInstance((AMapOptions) options.getSDKNode()) : SupportMapFragment.newInstance());
    }

    @Override
    public IAMap getMap() {
        AMap map = mSDKNode != null ? mSDKNode.getMap() : null;
        return map != null ? new AMapImpl(map) : null;
    }

    @Override
    public SupportMapFragment getSupportMapFragment() {
        return mSDKNode;
    }
}
