/*
 * Request body for the push endpoint, adding the user guid to BaseApiModel.
 */
package com.cytavel.atlas.business.push.model.api

import com.cytavel.networking.http.core.BaseApiModel

class NotifyServiceApi : BaseApiModel() {

    // 用户guid
    var userGuid: String? = ""
}
