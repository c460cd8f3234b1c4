/*
 * Supplies coordinates and region codes that HBAdsConfig turns into GeoInfo.
 */
package com.cytavel.ads.config

interface HBAdLocationImpl {
    val lat: Double
    val lng: Double
    val cityCode: String?
    val adCode: String?
}
