/*
 * Extends the cover item contract with polyline styling (width, color, texture, dotted and
 * clickable flags, visibility) and read access to the drawn points.
 */
package com.cytavel.mapbundle.cover.polyline;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.cytavel.mapbundle.cover.ICoverItem;

import java.util.List;

public interface ICoverPolyline extends ICoverItem {

    void setWidth(float width);

    void setColor(int color);

    void setTexture(BitmapDescriptor texture);

    void setDotted(boolean isDotted);

    void setVisible(boolean isVisible);

    void setClickable(boolean clickable);

    List<LatLng> getPoints();

    boolean isVisible();
}
