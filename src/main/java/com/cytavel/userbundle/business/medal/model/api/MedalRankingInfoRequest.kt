/*
 * Asks for a user's ranking info; both fields start null and are left for the caller to assign.
 */
package com.cytavel.userbundle.business.medal.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aquarius.user.userRankInfo")
class MedalRankingInfoRequest : BaseApiModel() {
    var cityCode: String? = null
    var userNewId: String? = null
}
