/*
 * Options for updating the map view: zoom level, default-zoom flag, and whether to centre on a
 * point.
 */
package com.cytavel.fmap.protocol.map.beans.map;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;

public class MopedMapUpdateParamsBean {
    public int zoomLevel;       // 地图级别
    public boolean isZoomDefaultLevel; // 地图缩放是否默认值
    public boolean isMoveToCurrPoint;  // 地图是否移动到当前点（移动到中心点）
    public MopedMapPointBean point;
}
