/*
 * Serializable holder for one nullable identity-check result, null until set.
 */
package com.cytavel.userbundle.business.account.model.entity

import java.io.Serializable

open class UserAccountIdentityCheck(
        // 实名认证结果
        var result: Boolean? = null
) : Serializable
