/*
 * Carries a reverse-geocode query. radius defaults to 1000, while reGeoQueryType and layLonType
 * have no default and must be supplied.
 */
package com.cytavel.fmap.protocol.map.beans.location

data class HBFMapReGeoCodeBean(
    var lat:Double = 0.0,
    var lng:Double = 0.0,
    var appKey:String = "",
    var secretKey:String = "",

    var reGeoQueryType:String?,
    var radius:Float = 1000F,
    var layLonType:String?
)
