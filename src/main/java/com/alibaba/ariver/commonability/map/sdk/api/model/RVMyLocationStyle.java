/*
 * Wraps the style for the user's own location marker: the constructor gets a fresh style from the
 * context's SDK factory, and the setters forward icon, mode, colours and stroke width to it. The
 * static LOCATION_TYPE_* methods give each mode's int in the numbering of the SDK picked for a
 * given context, so the value can be passed to myLocationType. When no factory or static style
 * exists they return fixed fallbacks from 0 to 7, one per mode.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * RV:APMap-MyLocationStyle wrapper for ALL
 */
public class RVMyLocationStyle extends RVMapSDKNode<IMyLocationStyle> {
    private static final String TAG = "RVMyLocationStyle";

    /**
     * A null context or a missing factory leaves the wrapper without a style, and every setter
     * below becomes a no-op.
     */
    public RVMyLocationStyle(MapSDKContext sdkNode) {
        super(sdkNode);
        IMapSDKFactory factory;
        if (sdkNode == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        mSDKNode = factory == null ? null : factory.newMyLocationStyle();
    }

    /**
     * Looks up the factory and its shared static style on every call instead of caching; with
     * neither available the result is 2, the fallback for this mode.
     */
    public static int LOCATION_TYPE_FOLLOW(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 2 : style.LOCATION_TYPE_FOLLOW();
    }

    /**
     * Fallback 6; the eight fallbacks are all distinct, so modes stay distinguishable even without
     * an SDK.
     */
    public static int LOCATION_TYPE_FOLLOW_NO_CENTER(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 6 : style.LOCATION_TYPE_FOLLOW_NO_CENTER();
    }

    public static int LOCATION_TYPE_LOCATE(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 1 : style.LOCATION_TYPE_LOCATE();
    }

    public static int LOCATION_TYPE_LOCATION_ROTATE(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 4 : style.LOCATION_TYPE_LOCATION_ROTATE();
    }

    public static int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 5 : style.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
    }

    public static int LOCATION_TYPE_MAP_ROTATE(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 3 : style.LOCATION_TYPE_MAP_ROTATE();
    }

    public static int LOCATION_TYPE_MAP_ROTATE_NO_CENTER(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 7 : style.LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
    }

    public static int LOCATION_TYPE_SHOW(MapSDKContext sdkNode) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        IMyLocationStyle style = factory == null ? null : factory.staticMyLocationStyle();
        return style == null ? 0 : style.LOCATION_TYPE_SHOW();
    }

    public void myLocationIcon(RVBitmapDescriptor icon) {
        if (mSDKNode != null && icon != null) {
            mSDKNode.myLocationIcon(icon.getSDKNode());
        }
    }

    /**
     * The int is forwarded unchecked; a value from the LOCATION_TYPE_* methods matches the
     * numbering of the SDK for the same context.
     */
    public void myLocationType(int type) {
        if (mSDKNode != null) {
            mSDKNode.myLocationType(type);
        }
    }

    /**
     * The colour is one packed ARGB int with alpha in the top byte, for example 0x800000FF for
     * half-transparent blue.
     */
    public void radiusFillColor(int argb) {
        if (mSDKNode != null) {
            mSDKNode.radiusFillColor(argb);
        }
    }

    public void strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
    }

    public void strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
    }
}
