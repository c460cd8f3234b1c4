/*
 * Serializable, open pair of nullable auth token and auth URL, both null by default.
 */
package com.cytavel.userbundle.business.account.model.entity

import java.io.Serializable

open class UserEntityVerify(
    var authToken: String? = null,
    var authUrl: String? = null) : Serializable
