/*
 * Request for the friend leaderboard action, adding a type, user id and three paging fields to the
 * inherited location fields; all start null.
 */
package com.pet.business.repo.request

import com.cytavel.networking.http.core.ActionValue
import com.pet.business.repo.model.PetApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.friendLeaderboard")
@JsonIgnoreProperties(ignoreUnknown = true)
class FriendLeaderBoardRequest : PetApiModel() {
    var type: Int? = null

    /**
     * 用户Id
     */
    var userId: String? = null

    var curPage: Int? = null
    var page: Int? = null
    var pageSize: Int? = null


}
