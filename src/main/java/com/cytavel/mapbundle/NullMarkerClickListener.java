/*
 * Marker click listener that reports every click as handled by returning true, so AMap skips its
 * default marker-click response. One shared instance is created on the first getInstance call and
 * reused afterwards.
 */
package com.cytavel.mapbundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

public class NullMarkerClickListener implements AMap.OnMarkerClickListener {

    private static NullMarkerClickListener instance;

    public static AMap.OnMarkerClickListener getInstance() {
        if (instance == null) {
            instance = new NullMarkerClickListener();
        }
        return instance;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }
}
