/*
 * Fluent holder for custom map style settings, backed by an SDK node from the context's factory:
 * an enable flag, a style id, and paths to style data, overseas style data, extras and textures.
 * Setters return this for chaining. Without a node they do nothing and isEnable reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVCustomMapStyleOptions extends RVMapSDKNode<ICustomMapStyleOptions> {
	private static final String TAG = "RVCustomMapStyleOptions";

	public RVCustomMapStyleOptions(MapSDKContext mapSDKContext) {
		super(mapSDKContext);
		if (mapSDKContext == null) {
			RVLogger.w(TAG, "sdk context is null for default");
			return;
		}
		IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
		// The factory call sits inside try because it can throw. The error is logged and the node
		// is left as the base constructor set it, so later calls may all do nothing.
		try {
			this.mSDKNode =  fromContext != null ? fromContext.newCustomMapStyleOptions() : null;
		} catch (Throwable e) {
			RVLogger.e(TAG, e);
		}
	}

	/**
	 * False covers both "disabled" and "no SDK node".
	 */
	public boolean isEnable() {
		if (this.mSDKNode != null) {
			return this.mSDKNode.isEnable();
		}
		return false;
	}

	public RVCustomMapStyleOptions setEnable(boolean enable) {
		if (this.mSDKNode != null) {
			this.mSDKNode.setEnable(enable);
		}
		return this;
	}

	/**
	 * The path strings reach the SDK exactly as given, including null; the same holds for the
	 * other path setters and setStyleId.
	 */
	public RVCustomMapStyleOptions setStyleDataOverseaPath(String path) {
		if (this.mSDKNode != null) {
			this.mSDKNode.setStyleDataOverseaPath(path);
		}
		return this;
	}

	public RVCustomMapStyleOptions setStyleDataPath(String path) {
		if (this.mSDKNode != null) {
			this.mSDKNode.setStyleDataPath(path);
		}
		return this;
	}

	public RVCustomMapStyleOptions setStyleExtraPath(String path) {
		if (this.mSDKNode != null) {
			this.mSDKNode.setStyleExtraPath(path);
		}
		return this;
	}

	public RVCustomMapStyleOptions setStyleId(String styleId) {
		if (this.mSDKNode != null) {
			this.mSDKNode.setStyleId(styleId);
		}
		return this;
	}

	public RVCustomMapStyleOptions setStyleTexturePath(String path) {
		if (this.mSDKNode != null) {
			this.mSDKNode.setStyleTexturePath(path);
		}
		return this;
	}
}
