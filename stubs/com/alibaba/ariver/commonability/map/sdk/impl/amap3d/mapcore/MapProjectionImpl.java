// Stand-in for the Ariver AMap 3D adapter MapProjectionImpl (not served): AMap map-core conversions between coordinates and map (geo) points.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

public class MapProjectionImpl extends AMap3DSDKNode<MapProjection> implements IMapProjection<MapProjection> {
    public MapProjectionImpl(MapProjection projection) {
        super(projection);
    }

    @Override
    public boolean geo2LonLat(int x, int y, RVDPoint point) {
        if (point == null) {
            return false;
        }
        DPoint result = new DPoint();
        MapProjection.geo2LonLat(x, y, result);
        point.x = result.x;
        point.y = result.y;
        return true;
    }

    @Override
    public boolean lonLat2Geo(double longitude, double latitude, Point point) {
        if (point == null) {
            return false;
        }
        IPoint result = new IPoint();
        MapProjection.lonlat2Geo(longitude, latitude, result);
        point.x = result.x;
        point.y = result.y;
        return true;
    }
}
