package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Paging defaults to 0 for both curPage and pageSize, unlike UserCatSubscribeListRequest, whose
 * paging starts at page 1 with a page size of 10.
 */
@ActionValue("pet.user.facade.search.result")
class SearchResultRequest(
    var searchSource: Int? = 0,
    var searchParam: String? = "",
    var curPage: Int = 0,
    var pageSize: Int = 0,
    var longitude: String? = null,
    var latitude: String? = null,
    var userId: String? = null,
    var showType: String? = null,
    var tabIndex: Int? = null
) :
    BaseApiModel()
