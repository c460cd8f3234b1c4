// Stand-in for the Ariver map grid target (not served): something with a screen point that the
// marker grid can group.
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

public interface CellTarget {
    Point toPoint();
}
