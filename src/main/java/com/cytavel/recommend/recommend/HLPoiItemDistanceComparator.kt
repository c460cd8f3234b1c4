/*
 * Orders POI items by their distance field, ascending, so the nearest comes first.
 */
package com.cytavel.recommend.recommend

import com.cytavel.map.model.poi.HLPoiItem

internal class HLPoiItemDistanceComparator : Comparator<HLPoiItem> {
    override fun compare(o1: HLPoiItem, o2: HLPoiItem): Int {
        return o1.distance.compareTo(o2.distance)
    }
}
