/*
 * Asks for a page of the medal ranking by city, with pageSize and fromIndex held as strings.
 */
package com.cytavel.userbundle.business.medal.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aquarius.user.medalRankList")
class MedalRankingListRequest : BaseApiModel() {
    var cityCode: String? = ""
    var pageSize: String? = ""
    var fromIndex: String? = ""
}
