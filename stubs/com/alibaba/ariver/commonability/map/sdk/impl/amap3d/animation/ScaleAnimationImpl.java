// Stand-in for the Ariver AMap 3D adapter ScaleAnimationImpl (not served): an AMap marker scale animation.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.amap.api.maps.model.animation.ScaleAnimation;

public class ScaleAnimationImpl extends AnimationImpl<ScaleAnimation> implements IScaleAnimation<ScaleAnimation> {
    public ScaleAnimationImpl(float fromX, float toX, float fromY, float toY) {
        super(new ScaleAnimation(fromX, toX, fromY, toY));
    }
}
