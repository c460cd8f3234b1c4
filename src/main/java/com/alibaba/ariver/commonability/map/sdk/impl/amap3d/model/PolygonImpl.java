/*
 * Controls an AMap Polygon already on the map through IPolygon. Visibility, removal, fill and
 * stroke styling, z-index and the vertex list are forwarded to the SDK polygon in mSDKNode. Each
 * method tolerates a null node by returning false or doing nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * 类PolygonImpl的实现描述：描述地图上的多边形。
 */
public class PolygonImpl extends AMap3DSDKNode<Polygon> implements IPolygon<Polygon> {

    /**
     * 构造函数
     */
    public PolygonImpl(Polygon polygon) {
        super(polygon);
    }

    /**
     * 多边形是否可见。
     * @return true 可见。
     */
    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    /**
     * 从地图上移除该多边形，并改变视图。
     */
    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * 设置多边形填充色。
     * @param color 多边形填充颜色。
     */
    @Override
    public void setFillColor(int color) {
        // color is passed as a plain int, in the same form the SDK takes, with no conversion here.
        if (mSDKNode != null) {
            mSDKNode.setFillColor(color);
        }
    }

    /**
     * 设置多边形端点。
     * @param list 多边形端点。
     */
    @Override
    public void setPoints(List<ILatLng> list) {
        // A null list returns before anything else, so the polygon keeps its current points. An
        // empty list is not caught here and goes on to the SDK as an empty point list.
        if (list == null) {
            return;
        }
        if (mSDKNode != null) {
            // The raw List carries each wrapper's SDK node unchecked. Unlike the single-value
            // setters, no instanceof test filters out other types, and a null element throws
            // NullPointerException at getSDKNode.
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : list) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.setPoints(latLngs);
        }
    }

    /**
     * 设置多边形边框线颜色。
     * @param color 多边形边框线颜色。
     */
    @Override
    public void setStrokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(color);
        }
    }

    /**
     * 设置多边形边框宽度。
     * @param width 多边形边框宽度。
     */
    @Override
    public void setStrokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(width);
        }
    }

    /**
     * 设置多边形是否可见。
     * @param visible true 则表示多边形可见。
     */
    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * 设置多边形 z-index。
     * @param zIndex 设置多边形 z-index。
     */
    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }

}
