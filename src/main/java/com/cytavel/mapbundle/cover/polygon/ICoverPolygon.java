/*
 * Polygon overlay contract that adds visibility, a point-in-polygon test and the drawn vertex list
 * to the showable cover-item operations.
 */
package com.cytavel.mapbundle.cover.polygon;

import com.amap.api.maps2d.model.LatLng;
import com.cytavel.mapbundle.cover.IShowAbleCoverItem;

import java.util.List;

public interface ICoverPolygon extends IShowAbleCoverItem {

    void setVisible(boolean visible);

    boolean contains(LatLng latLng);

    boolean isVisible();

    List<LatLng> getPoints();
}
