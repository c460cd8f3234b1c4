/*
 * Request body for times-card history, with the same four mutable fields and defaults as the
 * month-card request: 0, 0, -1 and 20.
 */
package com.cytavel.userbundle.business.ridecard.history.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.timescard.history")
class TimesCardRecordAction : BaseApiModel() {

    var platform = 0

    var referenceTime:Long = 0

    var direction = -1

    var limit = 20

}
