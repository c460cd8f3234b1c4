/*
 * Android view that hosts the active SDK's map view as a child. init may first switch the options
 * to the web map SDK and then defers to BaseMapView's init. onCreateMapView builds the SDK map
 * view from those options or from the XML attributes, applies the world vector map setting and
 * adds the SDK view to this layout.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Objects;

public class RVMapView extends BaseMapView {
    private static final String TAG = "RVMapView";
    public static final String ID_ENABLE_FALLBACK = "_200";

    protected boolean mEnableFallback;

    public RVMapView(Context context) {
        super(context);
    }

    public RVMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RVMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public RVMapView(Context context, RVAMapOptions amapOptions) {
        super(context, amapOptions);
    }

    /**
     * Acts only when no options were supplied and the web SDK is enabled. In that case either
     * mEnableFallback or a view id whose resource name ends with ID_ENABLE_FALLBACK makes the view
     * use web map options. A failed resource-name lookup is logged and leaves the options unset.
     */
    @Override
    protected void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if (mMapOptions == null && RVMapSDKUtils.isWebSdkEnabled()) {
            if (mEnableFallback) {
                mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
            } else {
                int id = getId();
                if (id != View.NO_ID) {
                    String name = null;
                    try {
                        name = context.getResources().getResourceName(id);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                    if (name != null && name.endsWith(ID_ENABLE_FALLBACK)) {
                        mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
                    }
                }
            }
        }
        super.init(context, attributeSet, defStyleAttr);
    }

    /**
     * Options take precedence over attributes: with options, the view's mMapSDK is taken from
     * them. Otherwise the factory constructor is chosen by which of attributeSet and defStyleAttr
     * are present, with 0 meaning no style.
     */
    @Override
    protected void onCreateMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        IMapView sdkNode = null;
        IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (mapSDKFactory != null) {
            if (mMapOptions != null) {
                mMapSDK = mMapOptions.getMapSDK();
                sdkNode = mapSDKFactory.newMapView(context, mMapOptions.getSDKNode());
            } else if (attributeSet != null && defStyleAttr != 0) {
                sdkNode = mapSDKFactory.newMapView(context, attributeSet, defStyleAttr);
            } else if (attributeSet != null) {
                sdkNode = mapSDKFactory.newMapView(context, attributeSet);
            } else {
                sdkNode = mapSDKFactory.newMapView(context);
            }
            mSDKNode = sdkNode;
        }

        View mapView = mSDKNode != null ? mSDKNode.getMapView() : null;
        // Throws NullPointerException with this message when there is no factory, no node or no
        // inner view, instead of adding a null child.
        Objects.requireNonNull(mapView, "map view is null");

        if (mSDKNode != null) {
            // Reads a per-app boolean config for the top app id, which defaults to false.
            boolean isWorldVector = RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_native_world_vector", RVMapUtils.getTopAppId(), false);
            mSDKNode.loadWorldVectorMap(isWorldVector);
        }
        addView(mapView);
    }
}
