// Stand-in for the Ariver AMap 2D adapter TileOverlayImpl (not served): a tile overlay on the AMap map.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.TileOverlay;

public class TileOverlayImpl extends AMap2DSDKNode<TileOverlay> implements ITileOverlay<TileOverlay> {
    public TileOverlayImpl(TileOverlay sdkNode) {
        super(sdkNode);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
