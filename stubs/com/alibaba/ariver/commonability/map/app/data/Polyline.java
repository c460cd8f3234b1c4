// Stand-in for the Ariver map data type (not served): a line of the map component's data.
package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

public class Polyline {
    public List<Point> points;
    public String color;
    public List<String> colorList;
    public Float width;
    public Boolean dottedLine;
    public String iconPath;
    public Float iconWidth;
    public Integer zIndex;
}
