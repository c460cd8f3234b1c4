/*
 * Base for a polygon overlay. Settings are kept in fields, and refresh adds the polygon to the map
 * once, using options the subclass builds. Visibility is stored in a field and pushed to the
 * polygon when one exists. isRemovable takes the polygon off the map and clears it, so a later
 * refresh adds it again. contains and getPoints return false and null until the polygon is drawn.
 */
package com.cytavel.mapbundle.cover.polygon;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.cytavel.mapbundle.cover.IShowListener;
import com.cytavel.mapbundle.cover.data.PositionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class PolygonItem implements ICoverPolygon {

    protected Polygon polygon;
    protected AMap map;
    protected String type = "Polygon";
    protected IShowListener listener;
    protected PositionData[] positionDatas;
    /**
     * Stored even before drawing, but refresh here does not apply it to a newly added polygon.
     */
    protected boolean visible = true;

    private Object tag;

    @Override
    public void setMap(AMap map) {
        this.map = map;
    }

    @Override
    public void setShowListener(IShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(Object data) {
        this.tag = data;
    }

    @Override
    public void setGroup(String group) {
        this.type = group;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (polygon != null) {
            polygon.setVisible(visible);
        }
    }

    @Override
    public void setPositions(PositionData[] positionDatas) {
        this.positionDatas = positionDatas;
    }

    @Override
    public boolean contains(LatLng latLng) {
        if (polygon != null) {
            return polygon.contains(latLng);
        }
        return false;
    }

    @Override
    public void refresh() {
        // Only the first refresh, or the first after isRemovable, adds a polygon; later position
        // changes do not reshape an existing one.
        if (polygon == null) {
            if (map == null) {
                throw new RuntimeException("call draw before you need to call init");
            }
            PolygonOptions options = createOptions();
            polygon = map.addPolygon(options);
        }
    }

    public abstract PolygonOptions createOptions();

    /**
     * Removes the polygon from the map; returns whether there was one.
     */
    @Override
    public boolean isRemovable() {
        if (polygon != null) {
            polygon.remove();
            polygon = null;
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

    // Drops the show listener.
    @Override
    public void show() {
        listener = null;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public List<LatLng> getPoints() {
        if (polygon != null) {
            // Points of the drawn polygon; null before refresh or after removal.
            return polygon.getPoints();
        }
        return null;
    }

    protected List<LatLng> getLatLngs() {
        // Throws NullPointerException with this message if setPositions was never called; an empty
        // array gives an empty list.
        Objects.requireNonNull(positionDatas, "polygon position data is null");
        List<LatLng> latLngList = new ArrayList<>();
        // Keeps the input order: positions (a, b, c) become a three-element list a, b, c.
        for (int i = 0; i < positionDatas.length; i++) {
            latLngList.add(new LatLng(positionDatas[i].lat, positionDatas[i].lng));
        }
        return latLngList;
    }
}
