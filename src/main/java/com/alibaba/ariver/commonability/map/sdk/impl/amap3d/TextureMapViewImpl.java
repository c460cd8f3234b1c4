/*
 * Wraps an AMap SDK TextureMapView behind ITextureMapView in the same way as the MapView wrapper.
 * Each constructor creates the SDK view, child-view and lifecycle calls are forwarded to it
 * without null checks, and getMap() caches a single AMapImpl. Loading the world vector map goes to
 * the texture map-view invoker of the MapBox factory held in MapSDKProxyPool.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;

/**
 * TextureMapView 3D 实现.
 * <p/>
 */
public class TextureMapViewImpl extends AMap3DSDKNode<TextureMapView>
        implements ITextureMapView<TextureMapView> {

    /**
     * Null until the first getMap() call; after that, the same wrapper is returned every time.
     */
    protected IAMap mMap;

    public TextureMapViewImpl(Context context) {
        super(new TextureMapView(context));
    }

    public TextureMapViewImpl(Context context, AttributeSet attributeSet) {
        super(new TextureMapView(context, attributeSet));
    }

    public TextureMapViewImpl(Context context, AttributeSet attributeSet, int defStyle) {
        super(new TextureMapView(context, attributeSet, defStyle));
    }

    /**
     * The options argument must be non-null, because its SDK node is read while the view is being
     * created.
     */
    public TextureMapViewImpl(Context context, IAMapOptions<AMapOptions> options) {
        super(new TextureMapView(context, options.getSDKNode()));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        mSDKNode.addView(child, params);
    }

    @Override
    public View getChildAt(int index) {
        return mSDKNode.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return mSDKNode.getChildCount();
    }

    /**
     * Fetches the SDK map only on the first call, so every wrapper handed out by this view is the
     * same object.
     */
    @Override
    public IAMap getMap() {
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    /**
     * Returns the SDK TextureMapView itself, which is the Android view to place in a layout.
     */
    @Override
    public View getMapView() {
        return mSDKNode;
    }

    /**
     * Skipped silently when the MapBox factory or its texture invoker is absent. An exception
     * thrown by the invoker reaches the caller, because nothing catches it here.
     */
    @Override
    public void loadWorldVectorMap(boolean enabled) {
        IMapBoxSDKFactory sdkFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (sdkFactory != null) {
            IMapBoxTextureMapViewInvoker textureMapViewInvoker =
                    sdkFactory.getTextureMapViewInvoker();
            if (textureMapViewInvoker != null) {
                textureMapViewInvoker.loadWorldVectorMap(this, enabled);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        mSDKNode.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        mSDKNode.onDestroy();
    }

    @Override
    public void onPause() {
        mSDKNode.onPause();
    }

    @Override
    public void onResume() {
        mSDKNode.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mSDKNode.onSaveInstanceState(bundle);
    }

    @Override
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }
}
