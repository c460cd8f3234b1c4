// Stand-in for the Ariver map data type (not served): the "setting" block of the map component's data;
// -1 means "not given" for the switches.
package com.alibaba.ariver.commonability.map.app.data;

public class MapSetting {
    public int showMapText = -1;
    public int showCompass = -1;
    public int showScale = -1;
    public int zoomEnabled = -1;
    public int scrollEnabled = -1;
    public String customMapStyleId;
    public String customMapStyleSrc;
    public String customTextureSrc;
    public String customMapStyleOverseaSrc;
    public MarkerCluster markerCluster;
    public MarkerCollision markerCollision;
    public LocationMarker locationMarker;
}
