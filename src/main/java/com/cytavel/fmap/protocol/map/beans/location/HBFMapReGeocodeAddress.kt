/*
 * Holds a reverse-geocoded address with its POIs. Jackson skips unknown JSON fields instead of
 * failing deserialization.
 */
package com.cytavel.fmap.protocol.map.beans.location

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class HBFMapReGeocodeAddress{
    var adCode = ""
    var district = ""
    var cityName = ""
    var cityCode = ""
    var formatAddress = ""
    var pois: List<HBFMapPoiItem> = arrayListOf()
}
