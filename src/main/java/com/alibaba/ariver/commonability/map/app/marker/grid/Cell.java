/*
 * Groups grid cells whose screen points lie near one another. `collision` and `merge` both scan a
 * list of candidate cells and collect those inside a square window around this cell's point. When
 * more than one is found, they return a new cell that holds the matches as children and has a
 * `SimpleCellTarget` as its target. `collision` keeps this cell's point and refers back to this
 * cell. `merge` moves to the group's centroid and refers to the member nearest it.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class Cell<T extends CellTarget> {

    public final T target;
    /**
     * Cell a grouped cell was built around; null for a cell made with the one-argument
     * constructor.
     */
    public final Cell<? extends CellTarget> refer;
    /**
     * Members gathered by `collision` or `merge`; stays empty for an ungrouped cell.
     */
    public final Children children = new Children();

    public Cell(T target) {
        this.target = target;
        this.refer = null;
    }

    public Cell(T target, Cell<? extends CellTarget> refer) {
        this.target = target;
        this.refer = refer;
    }

    public Cell<? extends CellTarget> collision(List<Cell<T>> cells, int similarRange) {
        Point thisPoint = target.toPoint();
        if (thisPoint == null) {
            return this;
        }

        // The window is inclusive on every edge: with this point at (10,10) and `similarRange` 5,
        // points from (5,5) to (15,15) qualify.
        int minX = thisPoint.x - similarRange;
        int maxX = thisPoint.x + similarRange;
        int minY = thisPoint.y - similarRange;
        int maxY = thisPoint.y + similarRange;

        List<Cell<T>> childCells = new ArrayList<>();
        for (Cell<T> cell : cells) {
            if (cell.target != null) {
                Point point = cell.target.toPoint();
                if (point != null && point.x >= minX && point.x <= maxX && point.y >= minY && point.y <= maxY) {
                    childCells.add(cell);
                }
            }
        }

        // This cell comes back unchanged when at most one candidate matched, which includes the
        // case where the only match is this cell itself.
        if (childCells.size() <= 1) {
            return this;
        }

        // The group keeps this cell's own coordinates rather than averaging its members, and
        // records this cell as its reference.
        Cell<SimpleCellTarget> newCell = new Cell<>(new SimpleCellTarget(thisPoint.x, thisPoint.y), this);
        newCell.children.addAll(childCells);
        return newCell;
    }

    public Cell<? extends CellTarget> merge(List<Cell<T>> cells, int similarRange) {
        Point thisPoint = target.toPoint();
        if (thisPoint == null) {
            return this;
        }

        int minX = thisPoint.x - similarRange;
        int maxX = thisPoint.x + similarRange;
        int minY = thisPoint.y - similarRange;
        int maxY = thisPoint.y + similarRange;

        List<Cell<T>> childCells = new ArrayList<>();
        int sumX = 0;
        int sumY = 0;

        for (Cell<T> cell : cells) {
            if (cell.target != null) {
                Point point = cell.target.toPoint();
                if (point != null && point.x >= minX && point.x <= maxX && point.y >= minY && point.y <= maxY) {
                    childCells.add(cell);
                    sumX += point.x;
                    sumY += point.y;
                }
            }
        }

        int size = childCells.size();
        if (size <= 1) {
            return this;
        }

        // Integer division truncates: points (0,0) and (3,1) give centroid (1,0), so the distances
        // are 1 and about 2.24, and (0,0) becomes the reference.
        int centroidX = sumX / size;
        int centroidY = sumY / size;

        // the child nearest to the centroid becomes the reference cell
        double minDistance = -1;
        Cell<T> parentCell = null;
        for (Cell<T> cell : childCells) {
            Point point = cell.target.toPoint();
            int distanceX = point.x - centroidX;
            int distanceY = point.y - centroidY;
            double distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            // The -1 start value lets the first child win outright; the strict comparison keeps
            // the earlier child on a tie.
            if (minDistance > distance || minDistance == -1d) {
                parentCell = cell;
                minDistance = distance;
            }
        }

        Cell<SimpleCellTarget> newCell = new Cell<>(new SimpleCellTarget(centroidX, centroidY), parentCell);
        newCell.children.addAll(childCells);
        return newCell;
    }

    /**
     * Named list type so one cell's children can be cells of any target type.
     */
    public static class Children extends ArrayList<Cell<? extends CellTarget>> { }

}
