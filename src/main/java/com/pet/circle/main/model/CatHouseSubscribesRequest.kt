/*
 * Paged request for subscribed cat houses, carrying page number, page size and the caller's
 * coordinates under its annotated action key.
 */
package com.pet.circle.main.model

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.querySubscribeCatHousePage")
@JsonIgnoreProperties(ignoreUnknown = true)
class CatHouseSubscribesRequest : BaseApiModel() {
    var curPage: Int = 0
    var pageSize: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    /**
     * Coordinates are taken only once, at construction; later moves need the fields reset.
     */
    init {
        val manager = LocationManager.getInstance()
        latitude = manager.currentLatLng.latitude
        longitude = manager.currentLatLng.longitude
    }
}
