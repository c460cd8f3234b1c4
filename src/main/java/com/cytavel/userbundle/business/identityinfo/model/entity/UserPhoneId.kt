/*
 * Nullable code, message and Boolean data, defaulting to 0, an empty string and false.
 */
package com.cytavel.userbundle.business.identityinfo.model.entity

data class UserPhoneId(
        val code: Int? = 0,
        val msg: String? = "",
        val data: Boolean? = false
)
