/*
 * Request for cat house details by id, carrying location and ip values that are read once, when
 * the instance is built.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.livefeed.fragment.constants.PetLiveConfig
import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.hello.pet.support.repo.model.getAdCode
import com.hello.pet.support.repo.model.getCityCode
import com.hello.pet.support.repo.model.getPetLat
import com.hello.pet.support.repo.model.getPetLon
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getCatHouseDetail")
class CatHouseDetailRequest(var id: String = "") : PetLiveFeedApiModel() {
    var userId: String? = null
    /**
     * These five fields are nullable here, while BlockPreloadListRequest declares cityCode and
     * adCode as non-null.
     */
    var cityCode: String ? = getCityCode()
    var adCode: String? = getAdCode()
    var ip: String? = PetLiveConfig.configValue
    var latitude: String? = getPetLat()
    var longitude: String? = getPetLon()
}
