// Stand-in for the Ariver map SDK wrapper RVVisibleRegion (not served): the region a map projection shows.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVVisibleRegion extends RVMapSDKNode<IVisibleRegion> {
    public RVVisibleRegion(IVisibleRegion sdkNode) {
        super(sdkNode, sdkNode);
    }
}
