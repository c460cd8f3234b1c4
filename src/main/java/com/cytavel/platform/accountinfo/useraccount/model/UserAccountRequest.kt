/*
 * Request body whose adCode and cityCode the loader fills from LocationManager.
 */
package com.cytavel.platform.accountinfo.useraccount.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.basicInfo")
class UserAccountRequest : BaseApiModel() {
    var adCode = ""
    var cityCode = ""
}
