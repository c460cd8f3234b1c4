/*
 * Result of user registration as read from JSON, with unknown properties ignored, and Serializable
 * so it can be stored or passed on.
 */
package com.cytavel.userbundle.pet.net.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import java.io.Serializable

/**
 * A field missing from the JSON keeps its default: false for the three Boolean flags, null for the
 * others.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserRegisterResponse(
    /**
     用户id
     */
    var id: String? = null,
    /**
     用户昵称是否为默认分配
     */
    var isOriginalNickname: Boolean = false,
    /**
     用户头像是否为默认分配
     */
    var isOriginalAvatar: Boolean = false,
    /**
     是否为新用户
     */
    var isNewUser: Boolean = false,
    /**
     新用户标识
     */
    var userNewId: String? = null,
    /**
     昵称
     */
    var nickname: String? = null,
    /**
     头像
     */
    var avatar: String? = null,
    /**
     手机号
     */
    var phone: String? = null,

    var mockVideoFlag: Boolean? = null

): Serializable
