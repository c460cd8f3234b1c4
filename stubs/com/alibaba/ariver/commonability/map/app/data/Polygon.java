// Stand-in for the Ariver map data type (not served): a filled area of the map component's data.
package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

public class Polygon {
    public List<Point> points;
    public String strokeColor;
    public String fillColor;
    public Integer strokeWidth;
    public Integer zIndex;
}
