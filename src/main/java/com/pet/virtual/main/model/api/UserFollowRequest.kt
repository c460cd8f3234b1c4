/*
 * Request model that follows or unfollows a user, with the action string carried in @ActionValue.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 1.关注 2.取消关注
 *
 */

@ActionValue("pet.social.app.user.follower")
class UserFollowRequest : BaseApiModel() {

    companion object {
        const val TYPE_FOCUS = 1
        const val TYPE_CANCEL_FOCUS = 2
    }

    var userId: String = ""
    var followeeUserId: String = ""
    /**
     * Defaults to TYPE_FOCUS, so a request left unset follows rather than unfollows.
     */
    var type: Int = TYPE_FOCUS
}
