/*
 * Request body for the V2 wallet action. Its nullable location codes are filled from
 * LocationManager when the object is constructed.
 */
package com.cytavel.platform.accountinfo.walletaccount.model

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.wallet.accountV2")
class WalletInfoV2Request : BaseApiModel() {
    var cityCode: String? = LocationManager.getInstance().cityCode
    var adCode: String? = LocationManager.getInstance().adCode
}
