/*
 * Request body for the bindBaichuanOpenId action, carrying one open id that defaults to empty.
 */
package com.cytavel.userbundle.business.auth.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.bindBaichuanOpenId")
class BindBaiChuanOpenIdRequest(
    var openId: String? = ""
) : BaseApiModel() {
}
