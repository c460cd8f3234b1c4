// Stand-in for the Ariver map data type (not served): one point of the map component's data.
package com.alibaba.ariver.commonability.map.app.data;

public class Point {
    public double latitude;
    public double longitude;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
