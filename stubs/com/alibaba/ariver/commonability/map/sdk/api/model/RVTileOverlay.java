// Stand-in for the Ariver map SDK wrapper RVTileOverlay (not served): a tile overlay the map holds, as the map's addTileOverlay returns it.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVTileOverlay extends RVMapSDKNode<ITileOverlay> {
    public RVTileOverlay(ITileOverlay sdkNode) {
        super(sdkNode, sdkNode);
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
