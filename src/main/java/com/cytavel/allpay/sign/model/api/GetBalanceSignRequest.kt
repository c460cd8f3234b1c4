package com.cytavel.allpay.sign.model.api

import com.cytavel.allpay.init.PayDataHolder
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Request for com.alphapay.authSignApply that ignores unknown JSON fields. By default it sends the
 * current SDK version, a "StandardCashier" origin and a return deep link.
 */
@ActionValue("com.alphapay.authSignApply")
@JsonIgnoreProperties(ignoreUnknown = true)
class GetBalanceSignRequest : BaseApiModel() {
    var currentSdkVersion: String = PayDataHolder.SDK_VERSION
    var actionOrigin: String? = "StandardCashier"
    var returnUrl: String = "cytavel://cytavel.com/settlebalance/sign/success"
}
