/*
 * Request body for the ride.license.check.status action; checkClick defaults to false.
 */
package com.cytavel.userbundle.business.license.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("ride.license.check.status")
class CheckLicenseStatusAction(
    val checkClick: Boolean = false
) : BaseApiModel()
