/*
 * Request model for the relationship status between userId and followeeUserId, both non-null
 * strings that default to empty.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.social.app.user.getRelationshipStatus")
class UserRelationshipStatusRequest(var userId: String = "",
                                    var followeeUserId: String = "") : BaseApiModel() {
}
