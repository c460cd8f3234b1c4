/*
 * Request model tagged with an action name. It takes the city code and ad code from the location
 * singleton once, when each instance is built, so a later location change does not reach an
 * existing instance.
 */
package com.cytavel.userbundle.business.wallet.withhold.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.agreementList")
class WithholdListAction : BaseApiModel() {
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode
}
