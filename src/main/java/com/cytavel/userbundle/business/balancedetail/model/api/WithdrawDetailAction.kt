/*
 * Requests the withdrawal detail; its area and city codes come from LocationManager at
 * construction, not when the request is sent.
 */
package com.cytavel.userbundle.business.balancedetail.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.withdrawDetail")
class WithdrawDetailAction : BaseApiModel() {
    val adCode: String? = LocationManager.getInstance().getAdCode()

    val cityCode: String? = LocationManager.getInstance().getCityCode()

}
