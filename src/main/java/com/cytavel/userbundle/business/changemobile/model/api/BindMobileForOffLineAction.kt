/*
 * Request model for the "user.account.bindMobileForOffLine" action, holding mobile, code,
 * encryptUid and continueBindMobile, all nullable and null by default.
 */
package com.cytavel.userbundle.business.changemobile.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.bindMobileForOffLine")
class BindMobileForOffLineAction constructor(
        var mobile: String? = null,
        val code: String? = null,
        val encryptUid: String? = null,
        var continueBindMobile: Boolean? = null
) : BaseApiModel() {


}
