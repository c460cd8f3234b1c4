/*
 * Draws one AMap polygon for an AOI outline and answers whether a point lies inside it. The
 * constructor takes its colors and width from the options' style when one is set. It then parses
 * the AOI shape text into coordinates and adds the polygon to the map. contains, clear and
 * removePolygon all work on that single Polygon reference, which is null whenever nothing is
 * drawn.
 */
package com.cytavel.recommend.component

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.pickupspot.AreaInfo
import com.cytavel.map.model.recommend.AoiInfo

class HLAreaOverlay   internal constructor(appContext: Context?, private val aMap: AMap, recommendSpotOptions: HLRecommendSpotOptions, aoiInfo: AoiInfo?)  {

    private val context: Context? = appContext
    private var areaInfo: AreaInfo? = null

    private var multiAreas: MutableList<MultiArea>? = null
    /**
     * Defaults, kept unless the options carry a style.
     */
    private var fillColor = 1500102143
    private var strokeColor = -448028929
    private var strokeWidth = 1
    private var polygon: Polygon? = null

    fun clear() {
        areaInfo = null
        removePolygon()
    }

    /**
     * Synchronized on this overlay; returns false whenever no polygon was drawn or it has been
     * removed.
     */
    @Synchronized
    operator fun contains(lng: LatLng): Boolean {
        return polygon?.contains(lng) ?: false
    }

    fun removePolygon() {
        if (polygon != null) {
            // Removing it from the map and nulling the field means repeated clear calls do nothing
            // more, and contains returns false afterwards.
            polygon!!.remove()
            polygon = null
        }
    }

    companion object {
        private const val TAG = "HLAreaOverlay"
    }

    init {
        try {
            if (recommendSpotOptions?.style != null) {
                fillColor = recommendSpotOptions.style!!.fillColor
                strokeColor = recommendSpotOptions.style!!.strokeColor
                strokeWidth = recommendSpotOptions.style!!.strokeWidth
            }
            if (multiAreas == null) {
                multiAreas = ArrayList()
            }
            if (aoiInfo?.shape != null) {
                // shape is a WKT-like text; the innermost parenthesised part holds "lng lat" pairs separated by commas
                val endIndex = aoiInfo.shape.indexOf(")",0,false)
                val startIndex = aoiInfo.shape.lastIndexOf("(", endIndex)
                // Parsing runs only when a "(" precedes the first ")" with text between them; with
                // no ")" both indices are -1 and the block is skipped. E.g. "POLYGON((116.3
                // 39.9,116.4 39.9,116.4 40.0))" yields "116.3 39.9,116.4 39.9,116.4 40.0".
                if ((startIndex+1) < aoiInfo.shape.length && endIndex <= aoiInfo.shape.length && (startIndex+1) < endIndex) {
                    val pointsText = aoiInfo.shape.substring(startIndex + 1, endIndex)
                    val points = pointsText.split(",")

                    val list =
                        arrayListOf<LatLng>()
                    for(i in points){
                        val latlng = i.split(" ")
                        // Only pieces that split into exactly two parts are kept, so a space after
                        // a comma adds an empty leading part and drops that point. The first value
                        // becomes longitude and the second latitude.
                        if(latlng.size==2)
                        {
                            list.add( LatLng(latlng[1].toDouble(),latlng[0].toDouble()))
                        }
                    }

                    if (polygon == null) {
                        polygon = aMap.addPolygon(PolygonOptions().addAll(list).fillColor(fillColor).strokeColor(strokeColor).strokeWidth(strokeWidth.toFloat()))
                    } else {
                        polygon!!.points = list
                    }

                }
            }
        } catch (e: Exception) {
            // Any failure, such as a non-numeric coordinate throwing NumberFormatException, only
            // prints the stack trace; the overlay then has no polygon.
            e.printStackTrace()
        }
    }
}
