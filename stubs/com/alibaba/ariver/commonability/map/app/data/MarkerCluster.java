// Stand-in for the Ariver map data type (not served): the marker clustering settings.
package com.alibaba.ariver.commonability.map.app.data;

public class MarkerCluster {
    public boolean enable;
    public int gridSize;
}
