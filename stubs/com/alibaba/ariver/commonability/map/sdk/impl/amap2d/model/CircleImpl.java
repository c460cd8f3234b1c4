// Stand-in for the Ariver AMap 2D adapter CircleImpl (not served): a circle on the AMap map.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.Circle;

public class CircleImpl extends AMap2DSDKNode<Circle> implements ICircle<Circle> {
    public CircleImpl(Circle sdkNode) {
        super(sdkNode);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
