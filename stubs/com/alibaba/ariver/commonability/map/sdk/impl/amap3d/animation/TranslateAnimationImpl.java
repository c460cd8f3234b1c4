// Stand-in for the Ariver AMap 3D adapter TranslateAnimationImpl (not served): an AMap marker move animation to a point.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class TranslateAnimationImpl extends AnimationImpl<TranslateAnimation> implements ITranslateAnimation<TranslateAnimation> {
    public TranslateAnimationImpl(ILatLng target) {
        super(new TranslateAnimation(target != null && target.getSDKNode() instanceof LatLng
                ? (LatLng) target.getSDKNode() : new LatLng(0, 0)));
    }
}
