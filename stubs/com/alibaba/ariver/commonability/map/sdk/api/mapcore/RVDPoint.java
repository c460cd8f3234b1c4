// Stand-in for the Ariver map point type RVDPoint (not served): a point in double coordinates (JSON-parsed, so public fields).
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

public class RVDPoint {
    public double x;
    public double y;

    public RVDPoint() {
    }

    public RVDPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
