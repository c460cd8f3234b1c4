// Stand-in for the Ariver map data type (not served): the marker collision settings.
package com.alibaba.ariver.commonability.map.app.data;

public class MarkerCollision {
    public boolean enable;
    public int collisionDistance;
}
