/*
 * Holds one sub-POI nested in an HBFMapPoiItem. distance defaults to -1 and the coordinates to
 * 0.0.
 */
package com.cytavel.fmap.protocol.map.beans.location

class HBFMapSubPoiItem {
    var poiID = ""
    var name = ""
    var sname = ""
    var type = ""
    var subName = ""
    var distance = -1
    var address = ""
    var latitude = 0.0
    var longitude = 0.0
    var snippet = ""
    var subTypeDes = ""

}
