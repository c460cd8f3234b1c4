// Stand-in for the Ariver map SDK wrapper RVCameraUpdate (not served): a camera move made by RVCameraUpdateFactory.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVCameraUpdate extends RVMapSDKNode<ICameraUpdate> {
    public RVCameraUpdate(ICameraUpdate sdkNode) {
        super(sdkNode, sdkNode);
    }
}
