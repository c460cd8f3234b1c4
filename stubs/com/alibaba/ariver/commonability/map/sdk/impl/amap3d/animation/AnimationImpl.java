// Stand-in for the Ariver AMap 3D adapter AnimationImpl (not served): the base of the AMap marker animations (listener, duration, interpolator).
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.animation.Animation;

public class AnimationImpl<T extends Animation> extends AMap3DSDKNode<T> implements IAnimation<T> {
    public AnimationImpl(T animation) {
        super(animation);
    }

    @Override
    public void setAnimationListener(final IAnimationListener listener) {
        if (listener == null) {
            mSDKNode.setAnimationListener(null);
            return;
        }
        mSDKNode.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        });
    }

    @Override
    public void setDuration(long duration) {
        mSDKNode.setDuration(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        mSDKNode.setInterpolator(interpolator);
    }
}
