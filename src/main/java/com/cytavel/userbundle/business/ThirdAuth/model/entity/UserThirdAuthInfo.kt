/*
 * Serializable result of both authorization calls; every field is nullable with a null default, so
 * the class has a no-argument constructor.
 */
package com.cytavel.userbundle.business.ThirdAuth.model.entity

import java.io.Serializable

class UserThirdAuthInfo(
    /**
     * 第三方认证url
     */
    var redirectUrl: String? = null,

    var authScope: ArrayList<String>? = null,


    var protocolLink: String? = null,
    /**
     * logo
     */
    var logo: String? = null,
    /**
     * thirdDesc
     */
    var thirdDesc: String? = null
): Serializable {
}
