/*
 * Wraps an AMap SDK MapView behind the IMapView interface. Each constructor creates the SDK view,
 * and child-view management and host lifecycle callbacks are forwarded to it without null checks.
 * getMap() builds one AMapImpl around the SDK map on first use and caches it in mMap. Loading the
 * world vector map is not done by the SDK view: it is handed to an optional MapBox factory taken
 * from MapSDKProxyPool.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

/**
 * MapView 3D 实现
 */
public class MapViewImpl extends AMap3DSDKNode<MapView> implements IMapView<MapView> {

    /**
     * Cached map wrapper. It stays null until the first getMap() call and is then reused for the
     * life of this view.
     */
    protected IAMap mMap;

    public MapViewImpl(Context context) {
        super(new MapView(context));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet) {
        super(new MapView(context, attributeSet));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet, int defStyle) {
        super(new MapView(context, attributeSet, defStyle));
    }

    /**
     * Builds the view from the SDK node inside the options wrapper. A null options argument throws
     * NullPointerException here, before any view exists.
     */
    public MapViewImpl(Context context, IAMapOptions<AMapOptions> options) {
        super(new MapView(context, options.getSDKNode()));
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
     * Creates the AMapImpl only on the first call. Later calls return the same wrapper, so any
     * state it holds is shared by every caller.
     */
    @Override
    public IAMap getMap() {
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    @Override
    public View getMapView() {
        return mSDKNode;
    }

    /**
     * Does nothing when the MapBox factory or its map-view invoker is absent. Exceptions thrown by
     * the invoker are not caught here and reach the caller.
     */
    @Override
    public void loadWorldVectorMap(boolean enabled) {
        IMapBoxSDKFactory sdkFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (sdkFactory != null) {
            IMapBoxMapViewInvoker mapViewInvoker = sdkFactory.getMapViewInvoker();
            if (mapViewInvoker != null) {
                mapViewInvoker.loadWorldVectorMap(this, enabled);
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
