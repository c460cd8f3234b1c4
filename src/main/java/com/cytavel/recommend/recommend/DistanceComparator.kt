/*
 * Orders POI items by distance, ascending, so a sort puts the nearest first.
 */
package com.cytavel.recommend.recommend

import com.amap.api.services.core.PoiItem

class DistanceComparator : Comparator<PoiItem> {
    override fun compare(first: PoiItem, second: PoiItem): Int {
        return compareValues(first.distance, second.distance)
    }
}
