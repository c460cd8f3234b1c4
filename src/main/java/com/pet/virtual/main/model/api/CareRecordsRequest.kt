package com.pet.virtual.main.model.api

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

/**
 * Extends PetLiveFeedApiModel instead of BaseApiModel, so it inherits that base's fields.
 */
@ActionValue(value = "pet.user.app.getCareRecords")
class CareRecordsRequest : PetLiveFeedApiModel() {
    var userId: String? = null
    /**
     * Null paging values are left for the server to default.
     */
    var curPage: Int? = null
    var pageSize: Int? = null
}
