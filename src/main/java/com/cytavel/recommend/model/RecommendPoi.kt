/*
 * Holds one point of interest: two coordinate pairs, long and short address, city and ad codes and
 * names, a type, and a recommend flag. It is serializable, and its fields are mutable. Equality
 * compares every field. The hash folds the coordinates through a bit-pattern helper and mixes in
 * the string fields.
 */
package com.cytavel.recommend.model

import java.io.Serializable

data class RecommendPoi(
    override var mapLat: Double = 0.0,
    override var mapLon: Double = 0.0,
    override var lon: Double = 0.0,
    override var lat: Double = 0.0,
    override var longAddr: String? = "",
    override var shortAddr: String? = "",
    override var cityCode: String? = "",
    override var cityName: String? = "",
    override var adCode: String? = "",
    override var adName: String? = "",
    override var poiId: String = "",
    override var poiType: String? = "",
    override var recommend: Boolean = false,
    override var originalShortAddr: String? = "",
) : IRecommendPoi, Serializable {
    /**
     * Built fresh on each read from lat, lon and poiId, so it reflects later changes to those
     * fields.
     */
    val recommendLatLng: RecommendLatLng
        get() = RecommendLatLng(lat, lon, poiId)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means an instance of a subclass never equals a RecommendPoi.
        if (javaClass != other?.javaClass) return false

        other as RecommendPoi

        if (mapLat != other.mapLat) return false
        if (mapLon != other.mapLon) return false
        if (lon != other.lon) return false
        if (lat != other.lat) return false
        if (longAddr != other.longAddr) return false
        if (shortAddr != other.shortAddr) return false
        if (cityCode != other.cityCode) return false
        if (cityName != other.cityName) return false
        if (adCode != other.adCode) return false
        if (adName != other.adName) return false
        if (poiId != other.poiId) return false
        if (poiType != other.poiType) return false
        if (recommend != other.recommend) return false
        if (originalShortAddr != other.originalShortAddr) return false

        return true
    }

    override fun hashCode(): Int {
        val coordinates = (hashCode(mapLat) * 31 + hashCode(mapLon)) * 31
        hashCode(lon)
        hashCode(lat)
        // The nullable strings use Kotlin's Any?.hashCode, which gives 0 for null, matching the
        // explicit fallback used for poiType.
        val addresses = (coordinates + longAddr.hashCode()) * 31 + shortAddr.hashCode() * 31 +
            cityCode.hashCode() * 31 + cityName.hashCode() * 31 + adCode.hashCode() * 31 +
            adName.hashCode() * 31 + poiId.hashCode() * 31
        return addresses + (poiType?.hashCode() ?: 0) * 31 + (if (recommend) 1 else 0) +
            originalShortAddr.hashCode() * 31
    }

    /**
     * Hash of a double from its IEEE 754 bit pattern, folding the high and low 32 bits.
     */
    fun hashCode(value: Double): Int {
        // For example, 1.0 has bits 0x3FF0000000000000, and folding gives 0x3FF00000 = 1072693248.
        val bits = java.lang.Double.doubleToLongBits(value)
        return (bits xor (bits ushr 32)).toInt()
    }
}
