/*
 * Body for the hitch review query; the repo copies all nine fields from ReviewParamEntity, so
 * these defaults are overwritten on that path.
 */
package com.cytavel.vehicle.ui.publicreview.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("hitch.passenger.getReviewInfo")
class GetReviewInfoRequest : BaseApiModel() {
    var orderGuid = ""
    var positionCode = 1
    var userType : Int? = 1
    var journeyLineId : String? = ""
    var paxOrderIdList : List<String>? = null


    var usedHelloNavigator : Boolean? = null //是否使用导航 true（是） false（不是）

    var source : Int? = null //入口类型

    var hitchRate : Int? = null

    var packageId : String? = null //套餐包Id

}
