/*
 * Body for saving a hitch review answer; nine fields are constructor parameters with defaults,
 * journeyLineId and paxOrderIdList are plain properties, and the repo builds it empty and assigns
 * all eleven.
 */
package com.cytavel.vehicle.ui.publicreview.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("hitch.passenger.optReview")
class OptReviewInfoRequest(
        var qid: String = "",
        var selectIndex: Int = -1,
        var orderGuid: String = "",
        var problemStyle: String = "",
        var positionCode: Int = 1,
        var userType: Int = 1,
        var source: Int? = null,
        var hitchRate: Int? = null,
        var packageId: String? = null
) : BaseApiModel() {
    var journeyLineId: String = ""
    var paxOrderIdList: List<String>? = null
}
