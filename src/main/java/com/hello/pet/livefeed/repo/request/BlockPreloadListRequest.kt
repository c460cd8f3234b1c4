/*
 * Request for the live room preload list, paged by curPage and size. City code, coordinates, ad
 * code and ip are read once, when the object is built, from the location helpers and
 * PetLiveConfig. Later changes to those sources do not reach an instance that already exists.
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
@ActionValue("pet.user.app.getLiveRoomPreloadList")
class BlockPreloadListRequest : PetLiveFeedApiModel(){
    var authorizedState: String? = null
    var blockType: Int = 0
    var businessId: String = ""
    var landingFlag: Boolean = false
    var recTraceId: String? = null
    var source: String? = null
    var userId: String? = null
    /**
     * These initializers run on every new instance, so create a fresh request to pick up the
     * current location.
     */
    var cityCode: String = getCityCode()
    var latitude: String? = getPetLat()
    var longitude: String? = getPetLon()
    var adCode: String = getAdCode()
    var catHouseId: String = ""
    var ip: String? = PetLiveConfig.configValue
    var deviceId: String? = null
    var advertType: String = ""
    /**
     * 当前页码
     */
    var curPage: Int? = null
    /**
     * 每页数量
     */
    var size: Int = 5
}
