/*
 * Holds the result of a user registration call as a serializable data class, where every property
 * has a default and Jackson skips unknown JSON fields.
 */
package com.pet.business.repo.response

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserRegisterResponse(
    var id: String? = null,
    var isOriginalNickname: Boolean = false,
    var isOriginalAvatar: Boolean = false,
    var isNewUser: Boolean = false,
    var userNewId: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var phone: String? = null
) : Serializable
