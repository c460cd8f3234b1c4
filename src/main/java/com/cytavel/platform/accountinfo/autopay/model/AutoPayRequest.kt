/*
 * Request model for the action named in ActionValue, carrying the city and area codes that
 * AutoPayInfoLoader fills from LocationManager.
 */
package com.cytavel.platform.accountinfo.autopay.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.ali.autopay")
class AutoPayRequest : BaseApiModel() {
    var cityCode: String = ""
    var adCode: String = ""
}
