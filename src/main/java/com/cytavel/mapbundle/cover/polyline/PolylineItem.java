/*
 * Abstract base for a map polyline that is configured first and drawn later. Positions, texture,
 * group and data are stored, and refresh() adds the line to the map from the subclass's
 * createOptions() once setMap has been called. Width, color and dotted style act only on a line
 * that is already drawn. Visibility also acts on the drawn line, but it is stored as well.
 * isRemovable() removes the drawn line and drops the reference, so a later refresh draws it again.
 * buildPoints turns the stored positions into LatLng points for subclasses building their options.
 */
package com.cytavel.mapbundle.cover.polyline;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.cytavel.mapbundle.cover.data.PositionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class PolylineItem implements ICoverPolyline {

    protected PositionData[] positions;

    protected BitmapDescriptor texture;

    private AMap map;

    protected Polyline polyline;

    protected String type = "Polyline";

    private Object tag;

    protected boolean visible = true;

    @Override
    public void setWidth(float width) {
        // A width set before the line is drawn is dropped, not stored; only the live polyline
        // changes.
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    @Override
    public void setColor(int color) {
        if (polyline != null) {
            polyline.setColor(color);
        }
    }

    @Override
    public void setMap(AMap aMap) {
        this.map = aMap;
    }

    @Override
    public void setTexture(BitmapDescriptor descriptor) {
        this.texture = descriptor;
    }

    @Override
    public void setData(Object object) {
        this.tag = object;
    }

    @Override
    public void setGroup(String type) {
        this.type = type;
    }

    @Override
    public void setDotted(boolean isDotted) {
        if (polyline != null) {
            polyline.setDottedLine(isDotted);
        }
    }

    public abstract PolylineOptions createOptions();

    @Override
    public void setPositions(PositionData[] positions) {
        // The positions are only read when a subclass calls buildPoints, so setting them after the
        // line is drawn changes nothing on the map.
        this.positions = positions;
    }

    @Override
    public void refresh() {
        // Draws only once: while polyline is non-null refresh does nothing, so new positions or
        // texture show only after isRemovable() has cleared it.
        if (polyline == null) {
            // setMap must come before the first refresh, otherwise this throws a RuntimeException.
            if (map == null) {
                throw new RuntimeException("call draw before you need to call init");
            }
            PolylineOptions options = createOptions();
            polyline = map.addPolyline(options);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Stored even when nothing is drawn yet, so isVisible reports the last request.
        visible = isVisible;
        if (polyline != null) {
            polyline.setVisible(isVisible);
        }
    }

    @Override
    public boolean isRemovable() {
        // Returns true only when a drawn line was removed; a second call in a row returns false.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
            return true;
        }
        return false;
    }

    @Override
    public Object getData() {
        return tag;
    }

    @Override
    public String getGroup() {
        return type;
    }

    @Override
    public List<LatLng> getPoints() {
        // Null until refresh has drawn the line, and null again after isRemovable.
        return polyline != null ? polyline.getPoints() : null;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    protected List<LatLng> buildPoints() {
        // Throws if setPositions was never called; an empty array yields an empty list, and a null
        // element throws on its lat access.
        Objects.requireNonNull(positions, "polyline position data is null");
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < positions.length; i++) {
            PositionData position = positions[i];
            points.add(new LatLng(position.lat, position.lng));
        }
        return points;
    }

}
