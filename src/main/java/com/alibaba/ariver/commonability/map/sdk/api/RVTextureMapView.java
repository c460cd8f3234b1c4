/*
 * Hosts a map view made by the map SDK factory bound to this view, as a child of BaseMapView. When
 * onCreateMapView runs, it picks a factory method from the creation inputs that are present, keeps
 * the result in mSDKNode, and adds that node's map view as a child.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;

import java.util.Objects;

public class RVTextureMapView extends BaseMapView {
    public RVTextureMapView(Context context) {
        super(context);
    }

    public RVTextureMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RVTextureMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public RVTextureMapView(Context context, RVAMapOptions options) {
        super(context, options);
    }

    @Override
    protected void onCreateMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (fromContext != null) {
            ITextureMapView textureMapView;
            // Options take priority over XML attributes: both the SDK choice and the view's
            // construction come from the options.
            if (this.mMapOptions != null) {
                this.mMapSDK = this.mMapOptions.getMapSDK();
                textureMapView = fromContext.newTextureMapView(context, this.mMapOptions.getSDKNode());
            } else if (attributeSet == null || defStyleAttr == 0) {
                textureMapView = attributeSet != null ? fromContext.newTextureMapView(context, attributeSet) : fromContext.newTextureMapView(context);
            } else {
                textureMapView = fromContext.newTextureMapView(context, attributeSet, defStyleAttr);
            }
            this.mSDKNode = textureMapView;
        }
        // With no factory, mSDKNode keeps its earlier value, so a null node makes requireNonNull
        // throw instead of silently adding nothing.
        View view = null;
        if (this.mSDKNode != null) {
            view = this.mSDKNode.getMapView();
        }
        Objects.requireNonNull(view, "map view is null");
        addView(view);
    }
}
