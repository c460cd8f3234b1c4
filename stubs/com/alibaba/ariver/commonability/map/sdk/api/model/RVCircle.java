// Stand-in for the Ariver map SDK wrapper RVCircle (not served): a circle the map holds, as the map's addCircle returns it.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVCircle extends RVMapSDKNode<ICircle> {
    public RVCircle(ICircle sdkNode) {
        super(sdkNode, sdkNode);
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
