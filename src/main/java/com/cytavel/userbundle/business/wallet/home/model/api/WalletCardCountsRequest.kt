/*
 * Request for "wallet.card.display" whose ad and city codes are read from LocationManager once,
 * when the instance is created.
 */
package com.cytavel.userbundle.business.wallet.home.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("wallet.card.display")
internal class WalletCardCountsRequest : BaseApiModel() {
    val adCode = LocationManager.getInstance().getAdCode()
    val cityCode = LocationManager.getInstance().getCityCode()
}
