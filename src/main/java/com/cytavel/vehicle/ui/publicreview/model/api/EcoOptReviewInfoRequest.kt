/*
 * Body for saving an eco review answer; the repo fills every field except userType, which stays 1.
 */
package com.cytavel.vehicle.ui.publicreview.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.vehicle.ui.publicreview.model.entity.VehicleApiModel

@ActionValue("taxi.public.review.save")
class EcoOptReviewInfoRequest:VehicleApiModel() {
    var journeyGuid = ""
    var problemGuid = ""
    var problemChoiceIndex = -1
    var problemStyle = ""
    var positionCode = 1
    var userType = 1
}
