package com.cytavel.mapbundle.recommend

import com.amap.pickupspot.RecommendSpotManager
import com.cytavel.mapbundle.recommend.model.RecommendUbt

/**
 * Turns the spots a manager shows into the exposure records of the recommend tracking.
 */
object RecommendSpotHelper {

    fun ubtRecommendSpots(manager: RecommendSpotManager): List<RecommendUbt> {
        return manager.recommendSpots.map { spot ->
            RecommendUbt().apply {
                POI_name = spot.title.orEmpty()
                spot.location?.let {
                    lat = it.latitude.toString()
                    lon = it.longitude.toString()
                }
            }
        }
    }
}
