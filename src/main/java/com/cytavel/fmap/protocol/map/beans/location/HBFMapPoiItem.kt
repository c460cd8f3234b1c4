/*
 * Holds one point of interest with its area, city, coordinates and nested sub-POIs. An unset
 * distance stays -1 and unset coordinates stay 0.0.
 */
package com.cytavel.fmap.protocol.map.beans.location

class HBFMapPoiItem {

    var poiID = ""
    var name = ""
    var typeCode = ""
    var type = ""
    var distance = -1
    var businessArea = ""
    var adName = ""
    var adCode = ""
    var cityName = ""
    var cityCode = ""
    var latitude = 0.0
    var longitude = 0.0
    var address = ""
    var subPois: List<HBFMapSubPoiItem> = arrayListOf()

}
