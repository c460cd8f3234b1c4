/*
 * Mutable request model for the action named in its annotation. Every field is nullable and starts
 * as null, so a caller fills in only the fields a given request needs before using it.
 */
package com.cytavel.userbundle.business.wallet.withhold.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.deposit.aliAgreementOpen")
class WithholdMonthlyAction : BaseApiModel() {

    public var extraParams: String? = null
    public var type: String? = null
    public var packageId: String? = null
    public var amount: String? = null
    public var returnUrl: String? = null
    public var cardInfoGuid: String? = null
    public var cityCode: String? = null
    public var adCode: String? = null
    public var requestFromUrl: String? = null
}
