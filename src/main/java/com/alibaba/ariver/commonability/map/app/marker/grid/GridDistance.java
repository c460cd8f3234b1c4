package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups cells whose screen points lie within a distance of each other. Cells are taken in list
 * order: each cell not yet taken by a group collects the untaken cells around it (Cell.collision)
 * and, when it found any, stands for them as one group cell. A grid of distance-sized squares keeps
 * the lookups to the neighbouring squares.
 */
public class GridDistance {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends CellTarget> List<Cell<T>> collision(List<Cell<T>> cells, int distance) {
        List<Cell<T>> result = new ArrayList<>();
        int gridSize = Math.max(distance, 1);
        Map<Long, List<Cell<T>>> grid = new HashMap<>();
        for (Cell<T> cell : cells) {
            Point point = cell.target == null ? null : cell.target.toPoint();
            if (point != null) {
                long key = key(Math.floorDiv(point.x, gridSize), Math.floorDiv(point.y, gridSize));
                List<Cell<T>> square = grid.get(key);
                if (square == null) {
                    square = new ArrayList<>();
                    grid.put(key, square);
                }
                square.add(cell);
            }
        }
        Set<Cell<? extends CellTarget>> taken = new HashSet<>();
        for (Cell<T> cell : cells) {
            if (taken.contains(cell)) {
                continue;
            }
            Point point = cell.target == null ? null : cell.target.toPoint();
            if (point == null) {
                result.add(cell);
                continue;
            }
            List<Cell<T>> near = new ArrayList<>();
            int gridX = Math.floorDiv(point.x, gridSize);
            int gridY = Math.floorDiv(point.y, gridSize);
            for (int x = gridX - 1; x <= gridX + 1; x++) {
                for (int y = gridY - 1; y <= gridY + 1; y++) {
                    List<Cell<T>> square = grid.get(key(x, y));
                    if (square == null) {
                        continue;
                    }
                    for (Cell<T> other : square) {
                        if (!taken.contains(other)) {
                            near.add(other);
                        }
                    }
                }
            }
            Cell<? extends CellTarget> group = cell.collision(near, distance);
            if (group == cell) {
                taken.add(cell);
            } else {
                taken.addAll(group.children);
            }
            result.add((Cell) group);
        }
        return result;
    }

    private static long key(int x, int y) {
        return ((long) x << 32) | (y & 0xffffffffL);
    }
}
