/*
 * Paged follow-list request with the same paging defaults as the fans list, except that userId and
 * viewId are nullable and accept null.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.social.app.user.followerPageList")
class UserFollowListRequest(var curPage: Int = 1,
                            var pageSize: Int = 10,
                            var userId: String? = "",
                            var viewId: String? = "") : BaseApiModel() {

}
