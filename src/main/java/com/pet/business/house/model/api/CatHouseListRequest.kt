/*
 * Request body for one page of cat houses, tagged with its action name through ActionValue.
 * pageSize defaults to 10, and the coordinates stay null unless the presenter sets them.
 */
package com.pet.business.house.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.app.getCatHousePage")
class CatHouseListRequest : BaseApiModel() {
    var _uuid: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var curPage: Int? = null
    var pageSize: Int = 10
    var userId: String? = null //用户id
}
