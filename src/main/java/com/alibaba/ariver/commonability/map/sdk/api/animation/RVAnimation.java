/*
 * Base for animation wrappers that sit over an SDK animation node. Subclasses create the node and
 * implement the duration and interpolator setters. setAnimationListener adapts the local listener
 * interface to the SDK's listener.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public abstract class RVAnimation<T extends IAnimation> extends RVMapSDKNode<T> {
	private static final String TAG = "RVAnimation";

	/**
	 * Start and end callbacks relayed one-to-one from the SDK animation.
	 */
	public interface AnimationListener {
		void onAnimationEnd();

		void onAnimationStart();
	}

	public RVAnimation(MapSDKContext mapSDKContext) {
		super(mapSDKContext);
		if (mapSDKContext == null) {
			RVLogger.w(TAG, "sdk context is null for default");
		}
	}

	/**
	 * Does nothing without a node. A null listener clears the SDK listener. Otherwise an adapter
	 * holding the given listener is registered, which forwards both callbacks.
	 */
	public void setAnimationListener(final AnimationListener animationListener) {
		if (mSDKNode == null) {
			return;
		}
		if (animationListener == null) {
			mSDKNode.setAnimationListener(null);
			return;
		}
		mSDKNode.setAnimationListener(new IAnimation.IAnimationListener() {
			public void onAnimationEnd() {
				animationListener.onAnimationEnd();
			}

			public void onAnimationStart() {
				animationListener.onAnimationStart();
			}
		});
	}

	public abstract void setDuration(long duration);

	public abstract void setInterpolator(Interpolator interpolator);
}
