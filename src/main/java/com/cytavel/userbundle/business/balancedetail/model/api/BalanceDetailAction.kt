/*
 * Requests the balance detail, carrying area and city codes that are read from LocationManager
 * once, when the action is constructed.
 */
package com.cytavel.userbundle.business.balancedetail.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 *  余额明细
 */
@ActionValue("user.account.getBalanceDetail")
class BalanceDetailAction : BaseApiModel() {
    val adCode: String? = LocationManager.getInstance().getAdCode()

    val cityCode: String? = LocationManager.getInstance().getCityCode()

}
