package com.pet.virtual.main.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.facade.search.process")
class SearchProcessRequest(var searchSource: Int? = 0, var searchParam: String? = "") :
    BaseApiModel() {
    /**
     * Both coordinates are read once, when the object is built, so they do not follow later
     * location changes.
     */
    var longitude = LocationManager.getInstance().getCurrentLatLng().longitude.toString();

    /**
     * This reads the current position a second time, so it can differ from the reading used for
     * longitude.
     */
    var latitude = LocationManager.getInstance().getCurrentLatLng().latitude.toString();
}
