/*
 * Holds a coordinate pair whose public fields are copied from an AMap LatLng built from the given
 * values.
 */
package com.cytavel.mapbundle.model;

import com.amap.api.maps2d.model.LatLng;

public class MapLatLng {
    private LatLng latLng;
    public final double latitude;
    public final double longitude;

    public MapLatLng(double lat, double lng) {
        latLng = new LatLng(lat, lng);
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }
}
