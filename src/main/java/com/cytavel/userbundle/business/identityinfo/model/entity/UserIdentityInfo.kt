/*
 * Identity data whose fields are all nullable; realName and personalId default to empty strings.
 */
package com.cytavel.userbundle.business.identityinfo.model.entity

data class UserIdentityInfo(
        val realName: String? = "",
        val personalId: String? = "",
        val certificateTypeName: String? = null
)
