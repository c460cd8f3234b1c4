// Stand-in for the Ariver map grid's plain target (not served): a bare screen point, the position of
// a group of cells.
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

public class SimpleCellTarget implements CellTarget {
    private final Point point;

    public SimpleCellTarget(int x, int y) {
        this.point = new Point(x, y);
    }

    @Override
    public Point toPoint() {
        return point;
    }
}
