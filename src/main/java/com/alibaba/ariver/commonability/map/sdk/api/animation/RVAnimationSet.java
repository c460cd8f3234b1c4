/*
 * Groups several animations under one SDK animation set made by the factory bound to the given
 * context. Every method checks the node first.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVAnimationSet extends RVAnimation<IAnimationSet> {
    /**
     * The shareInterpolator flag goes to the factory unchanged. If no factory matches the context,
     * the node stays null and every method below does nothing.
     */
    public RVAnimationSet(MapSDKContext mapSDKContext, boolean shareInterpolator) {
        super(mapSDKContext);
        IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        this.mSDKNode = fromContext != null ? fromContext.newAnimationSet(shareInterpolator) : null;
    }

    public void addAnimation(RVAnimation<? extends IAnimation> animation) {
        if (this.mSDKNode != null && animation != null) {
            // The child's SDK node is passed as is, and a null child is skipped.
            this.mSDKNode.addAnimation(animation.getSDKNode());
        }
    }

    public void setDuration(long duration) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setDuration(duration);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        if (this.mSDKNode != null) {
        	this.mSDKNode.setInterpolator(interpolator);
        }
    }
}
