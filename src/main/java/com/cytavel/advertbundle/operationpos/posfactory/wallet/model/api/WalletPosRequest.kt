/*
 * Request model that snapshots the location singleton's city and ad codes when constructed and
 * exposes them through getters.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.operationPos.getWalletOps")
class WalletPosRequest : BaseApiModel() {

    /**
     * Read once per instance, so later location changes need a new request.
     */
    private val cityCode = LocationManager.getInstance().cityCode

    private val adCode = LocationManager.getInstance().adCode

    fun getAdCode(): String {
        return adCode
    }

    fun getCityCode(): String {
        return cityCode
    }

}
