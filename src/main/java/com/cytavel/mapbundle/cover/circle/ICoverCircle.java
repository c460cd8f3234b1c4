/*
 * Circle overlay contract that adds a radius, a center and a point-in-circle test to the common
 * cover-item operations.
 */
package com.cytavel.mapbundle.cover.circle;

import com.amap.api.maps2d.model.LatLng;
import com.cytavel.mapbundle.cover.ICoverItem;

public interface ICoverCircle extends ICoverItem {

    void setRadius(double radius);

    boolean contains(LatLng latLng);

    void setCenter(LatLng center);
}
