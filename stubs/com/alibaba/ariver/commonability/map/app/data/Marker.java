// Stand-in for the Ariver map data type (not served): a marker of the map component's data.
package com.alibaba.ariver.commonability.map.app.data;

public class Marker {
    public String id;
    public double latitude;
    public double longitude;
    public String title;
    public String iconPath;
    public Integer width;
    public Integer height;
    public Float rotate;
    public Float alpha;
    public Float anchorX;
    public Float anchorY;
    public Integer zIndex;
    public Point fixedPoint;
    /** What the marker gives way to when it overlaps, e.g. "marker" or "marker,poi". */
    public String collision;
    /** Priority among colliding markers: the higher rank stays shown. */
    public Integer rank;
}
