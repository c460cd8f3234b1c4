/*
 * Body for the eco review query; the repo sets journeyGuid and positionCode and leaves userType at
 * 1.
 */
package com.cytavel.vehicle.ui.publicreview.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.vehicle.ui.publicreview.model.entity.VehicleApiModel

@ActionValue("taxi.public.review.query")
class EcoGetReviewInfoRequest : VehicleApiModel() {
    var journeyGuid = ""
    var positionCode = 1
    var userType = 1 //用户类型
}
