/*
 * Carries a follow request that links userId to followeeUserId, with a type string; all fields are
 * mutable and null by default.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.user.follower")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFollowRequest(
    var userId:String?=null,
    var followeeUserId:String?=null,
    var type: String? = null
)
