// Stand-in for the Ariver AMap 3D adapter AnimationSetImpl (not served): a set of AMap marker animations run together.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;

public class AnimationSetImpl extends AnimationImpl<AnimationSet> implements IAnimationSet<AnimationSet> {
    public AnimationSetImpl(boolean shareInterpolator) {
        super(new AnimationSet(shareInterpolator));
    }

    @Override
    public void addAnimation(IAnimation animation) {
        if (animation != null && animation.getSDKNode() instanceof Animation) {
            mSDKNode.addAnimation((Animation) animation.getSDKNode());
        }
    }
}
