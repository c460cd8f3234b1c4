/*
 * Keeps one shared map from cover id to overlay items (polygons, markers, polylines and circles).
 * Through it, callers look items up, replace them, and remove them in bulk by class, group and
 * keep-list. The instance is created on the first getInstance call, and the map on the first
 * putItem, so every query before then returns null or does nothing. Every removal path checks
 * isRemovable first, and items that report false stay in the map. The polygon, marker, polyline
 * and circle helpers only pass a CoverType and a null or given group to the shared get and remove
 * methods.
 */
package com.cytavel.mapbundle.cover;

import android.text.TextUtils;

import com.cytavel.mapbundle.cover.circle.CoverCircleItem;
import com.cytavel.mapbundle.cover.data.CoverType;
import com.cytavel.mapbundle.cover.marker.MarkerItem;
import com.cytavel.mapbundle.cover.polygon.PolygonItem;
import com.cytavel.mapbundle.cover.polyline.PolylineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/***
 * <p>
 * 图层缓存、维护
 */
public class CoverCache {
    /**
     * Assigned only in getInstance, on its first call.
     */
    private static CoverCache instance;
    /**
     * Cover id to item. Stays null until the first putItem, which is why every reader checks it
     * before use.
     */
    private HashMap<String, ICoverItem> items;

    public static CoverCache getInstance() {
        if (instance == null) {
            instance = new CoverCache();
        }
        return instance;
    }

    /**
     * Returns null both when nothing has been stored yet and when the id is absent. The cast is
     * unchecked, so a T that does not match the stored item fails with ClassCastException where
     * the caller uses the result.
     */
    public <T extends ICoverItem> T getItem(String coverId) {
        if (items == null) {
            return null;
        }
        if (!items.containsKey(coverId)) {
            return null;
        }
        return (T) items.get(coverId);
    }

    /**
     * Filters each entry in two steps: it compares the type string case-insensitively against four
     * names, then checks instanceof on the item. A type string matching none of the names gives an
     * empty list, while a cache that was never filled gives null.
     */
    public <T extends ICoverItem> ArrayList<T> getItems(CoverType type) {
        if (items == null) {
            return null;
        }
        ArrayList<T> resultItems = new ArrayList<>();
        Iterator<Map.Entry<String, ICoverItem>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ICoverItem> item = iterator.next();
            ICoverItem icoverItem = item.getValue();
            if (type.getType().equalsIgnoreCase("cover.polygon")) {
                if (icoverItem instanceof PolygonItem) {
                    resultItems.add((T) icoverItem);
                }
            } else if (type.getType().equalsIgnoreCase("cover.marker")) {
                if (icoverItem instanceof MarkerItem) {
                    resultItems.add((T) icoverItem);
                }
            } else if (type.getType().equalsIgnoreCase("cover.polyline")) {
                if (icoverItem instanceof PolylineItem) {
                    resultItems.add((T) icoverItem);
                }
            } else if (type.getType().equalsIgnoreCase("cover.circle")) {
                if (icoverItem instanceof CoverCircleItem) {
                    resultItems.add((T) icoverItem);
                }
            }
        }
        return resultItems;
    }

    public void putItem(String coverId, ICoverItem item) {
        if (items == null) {
            items = new HashMap<>();
        }
        // removeItem drops the old entry only if it reports isRemovable. The put below replaces
        // whatever is stored under this id either way, so a non-removable item with the same id is
        // still overwritten.
        if (items.containsKey(coverId)) {
            removeItem(coverId);
        }
        items.put(coverId, item);
    }

    /**
     * Only deletes the map entry. It does not call the item's remove(), and a non-removable item
     * is silently kept.
     */
    public void removeItem(String coverId) {
        if (items == null) {
            return;
        }
        if (items.containsKey(coverId)) {
            ICoverItem item = items.get(coverId);
            if (item.isRemovable()) {
                items.remove(coverId);
            }
        }
    }

    /**
     * Deletes removable items of the class named by type that pass the group test. A type string
     * matching none of the four names removes nothing.
     */
    public void removeItemsByType(String group, CoverType type) {
        if (items == null) {
            return;
        }
        // Deleting through the iterator rather than the map lets the loop continue without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, ICoverItem>> iterator = items.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ICoverItem> item = iterator.next();
            ICoverItem value = item.getValue();
            // An item passes if no group is given, if the groups match ignoring case, or if the
            // item has no group. For group "A": item group "a" passes, an item with an empty group
            // passes, and "B" is kept.
            boolean group1 = TextUtils.isEmpty(group) || group.equalsIgnoreCase(value.getGroup())
                    || TextUtils.isEmpty(value.getGroup());
            if (type.getType().equalsIgnoreCase("cover.marker")) {
                if (value instanceof MarkerItem && group1) {
                    if (value.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            } else if (type.getType().equalsIgnoreCase("cover.polygon")) {
                if (value instanceof PolygonItem && group1) {
                    if (value.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            } else if (type.getType().equalsIgnoreCase("cover.polyline")) {
                if (value instanceof PolylineItem && group1) {
                    if (value.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            } else if (type.getType().equalsIgnoreCase("cover.circle")) {
                if (value instanceof CoverCircleItem && group1) {
                    if (value.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            }

        }
    }

    /**
     * Same filtering as removeItemsByType, but ids listed in nodeCoverList are always kept, even
     * when removable and in the group.
     */
    public void clearItemsExcept(String group, ArrayList<String> nodeCoverList, CoverType type) {
        if (items == null) {
            return;
        }

        Iterator<Map.Entry<String, ICoverItem>> iterator = items.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ICoverItem> item = iterator.next();
            String coverId = item.getKey();
            ICoverItem icoverItem = item.getValue();
            boolean group1 = TextUtils.isEmpty(group) || group.equalsIgnoreCase(icoverItem.getGroup())
                    || TextUtils.isEmpty(icoverItem.getGroup());
            if (type.getType().equalsIgnoreCase("cover.marker")) {
                // The list is consulted only after the instanceof check succeeds, so nodeCoverList
                // must be non-null whenever an item of the requested class is present.
                if (icoverItem instanceof MarkerItem && !nodeCoverList.contains(coverId) && group1) {
                    if (icoverItem.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            } else if (type.getType().equalsIgnoreCase("cover.polygon")) {
                if (icoverItem instanceof PolygonItem && !nodeCoverList.contains(coverId) && group1) {
                    if (icoverItem.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            } else if (type.getType().equalsIgnoreCase("cover.polyline")) {
                if (icoverItem instanceof PolylineItem && !nodeCoverList.contains(coverId) && group1) {
                    if (icoverItem.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            } else if (type.getType().equalsIgnoreCase("cover.circle")) {
                if (icoverItem instanceof CoverCircleItem && !nodeCoverList.contains(coverId) && group1) {
                    if (icoverItem.isRemovable()) {
                        //满足删除条件
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Ignores class and group. Every removable item whose id is not in keepIds goes. keepIds is
     * read for every entry, so it must be non-null whenever the cache holds anything.
     */
    public void clearRemovableExcept(ArrayList<String> keepIds) {
        if (items == null) {
            return;
        }
        Iterator<Map.Entry<String, ICoverItem>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ICoverItem> item = iterator.next();
            String coverId = item.getKey();
            ICoverItem icoverItem = item.getValue();
            if (!keepIds.contains(coverId) && icoverItem.isRemovable()) {
                iterator.remove();
            }
        }
    }

    /**
     * Non-removable items survive, and the map stays allocated even if it ends up empty.
     */
    public void removeAllRemovable() {
        if (items == null) {
            return;
        }
        Iterator<Map.Entry<String, ICoverItem>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ICoverItem> item = iterator.next();
            ICoverItem icoverItem = item.getValue();
            if (icoverItem.isRemovable()) {
                iterator.remove();
            }
        }
    }

    /**
     * A null group passes every item, so all removable polygons go regardless of group.
     */
    public void clearAllPolygons() {
        removeItemsByType(null, CoverType.coverPolygon());
    }


    public void clearPolygonsExcept(String group, ArrayList<String> nodeCoverList) {
        clearItemsExcept(group, nodeCoverList, CoverType.coverPolygon());
    }

    public void clearPolygonsExceptList(ArrayList<String> nodeCoverList) {
        clearItemsExcept(null, nodeCoverList, CoverType.coverPolygon());
    }

    /**
     * Removes polygons of this group, plus polygons that carry no group at all.
     */
    public void clearPolygons(String group) {
        removeItemsByType(group, CoverType.coverPolygon());
    }

    /**
     * Null group: every removable marker is removed.
     */
    public void clearMarkers() {
        removeItemsByType(null, CoverType.coverMarker());
    }

    /**
     * Ungrouped markers are removed together with those of the given group.
     */
    public void clearMarkersByGroup(String group) {
        removeItemsByType(group, CoverType.coverMarker());
    }

    public void clearMarkersExcept(String group, ArrayList<String> nodeCoverList) {
        clearItemsExcept(group, nodeCoverList, CoverType.coverMarker());
    }

    /**
     * With a null group, only the keep-list protects a marker.
     */
    public void clearMarkersExceptList(ArrayList<String> nodeCoverList) {
        clearItemsExcept(null, nodeCoverList, CoverType.coverMarker());
    }

    /**
     * Ungrouped polylines are removed along with those in the group.
     */
    public void clearPolylines(String group) {
        removeItemsByType(group, CoverType.coverPolyline());
    }

    public void clearPolylinesExcept(String group, ArrayList<String> nodeCoverList) {
        clearItemsExcept(group, nodeCoverList, CoverType.coverPolyline());
    }

    public void clearCirclesExcept(String group, ArrayList<String> nodeCoverList) {
        clearItemsExcept(group, nodeCoverList, CoverType.coverCircle());
    }

    /**
     * Like getItems, these return null before the first putItem and an empty list when nothing
     * matches.
     */
    public <T extends PolygonItem> ArrayList<T> getPolygons() {
        return getItems(CoverType.coverPolygon());
    }

    public <T extends CoverCircleItem> ArrayList<T> getCircles() {
        return getItems(CoverType.coverCircle());
    }


    public <T extends MarkerItem> ArrayList<T> getMarkers() {
        return getItems(CoverType.coverMarker());
    }


    /**
     * Returns null when the cache was never filled or the group is null or empty. Otherwise it
     * returns a new list, possibly empty.
     */
    public <T extends ICoverItem> ArrayList<T> getItemsByGroup(String group) {
        if (items == null || TextUtils.isEmpty(group)) {
            return null;
        }
        ArrayList<T> groupItems = new ArrayList<T>();
        Iterator<Map.Entry<String, ICoverItem>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ICoverItem> item = iterator.next();
            ICoverItem icoverItem = item.getValue();
            // Unlike the removal filters, an item with no group never matches here, because
            // equalsIgnoreCase returns false for a null argument.
            if (group.equalsIgnoreCase(icoverItem.getGroup())) {
                groupItems.add((T) icoverItem);
            }
        }
        return groupItems;
    }
}
