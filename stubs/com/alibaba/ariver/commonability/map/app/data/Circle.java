// Stand-in for the Ariver map data type (not served): a circle of the map component's data.
package com.alibaba.ariver.commonability.map.app.data;

public class Circle {
    public double latitude;
    public double longitude;
    public double radius;
    public String color;
    public String fillColor;
    public Integer strokeWidth;
}
