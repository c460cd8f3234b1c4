/*
 * Request body for month-card history, with mutable defaults of platform 0, referenceTime 0,
 * direction -1 and limit 20.
 */
package com.cytavel.userbundle.business.ridecard.history.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.monthcard.history")
class RideCardRecordAction : BaseApiModel() {

    var platform = 0

    var referenceTime:Long = 0

    var direction = -1

    var limit = 20

}
