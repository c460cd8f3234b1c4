/*
 * Serializable pair of a face order id and its auth info, both empty by default.
 */
package com.cytavel.userbundle.business.login.model.entity

import java.io.Serializable

data class LoginFaceAuthInfo(
    val faceOrderId: String = "",
    val authInfo: String = ""
) : Serializable
