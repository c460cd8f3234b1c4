package com.cytavel.map.model.base

import java.io.Serializable

/**
 * A map point in degrees, independent of the map SDK's own point type.
 */
data class HLLatLonPoint(
    var lat: Double = 0.0,
    var lng: Double = 0.0
) : Serializable
