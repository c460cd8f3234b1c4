/*
 * Base for a circle overlay that keeps its map, center, radius, data and group in fields and draws
 * only on refresh. Refresh adds the circle to the map once, using options the subclass builds.
 * isRemovable takes the circle off the map and clears the reference, so the next refresh draws it
 * again. contains answers false until a circle has been drawn.
 */
package com.cytavel.mapbundle.cover.circle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.cytavel.mapbundle.cover.data.PositionData;

public abstract class CoverCircleItem implements ICoverCircle {
    protected Circle circle;
    protected double radius;
    protected AMap map;
    protected LatLng center;
    private Object tag;
    /**
     * Default group; setGroup or a subclass constructor replaces it.
     */
    protected String type = "Circle";
    @Override
    public void remove() {

    }

    @Override
    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public void setMap(AMap map) {
        this.map = map;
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
    public void setPositions(PositionData[] positionDatas) {

    }

    @Override
    public boolean contains(LatLng latLng) {
        // Before the first refresh, or after isRemovable, no point is inside.
        if (circle != null) {
            return circle.contains(latLng);
        }
        return false;
    }

    @Override
    public void refresh() {
        // Only a refresh with no drawn circle adds one; here later center or radius changes do not
        // reach an existing circle unless a subclass pushes them.
        if (circle == null) {
            if (map == null) {
                // setMap must be called before refresh, or no circle can be added.
                throw new RuntimeException("call draw before you need to call init");
            }
            CircleOptions options = createOptions();
            // Center and radius are set after createOptions, so they override whatever the
            // subclass put in the options.
            options.center(center);
            options.radius(radius);
            circle = map.addCircle(options);
        }
    }

    protected abstract CircleOptions createOptions();

    @Override
    public void setCenter(LatLng center) {
        this.center = center;
    }

    /**
     * Removes the circle from the map; returns whether there was one.
     */
    @Override
    public boolean isRemovable() {
        if(circle!=null){
            circle.remove();
            circle=null;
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
}
