/*
 * Mutable request model for a paged fans list, tagged with its action string.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * By default it asks for page 1 with ten items, and userId and viewId start empty.
 */
@ActionValue("pet.social.app.user.fansPageList")
class UserFansListRequest(var curPage: Int = 1,
                          var pageSize: Int = 10,
                          var userId: String = "",
                          var viewId: String = "") : BaseApiModel() {

}
