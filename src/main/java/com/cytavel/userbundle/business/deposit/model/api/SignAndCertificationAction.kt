/*
 * Request body for signAndCertification, tagged by ActionValue with its action name, carrying city
 * code, area code and a code.
 */
package com.cytavel.userbundle.business.deposit.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.signAndCertification")
class SignAndCertificationAction : BaseApiModel() {

    var cityCode: String? = null

    var adCode: String? = null

    var code: String? = null

}
