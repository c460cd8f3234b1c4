/*
 * Supplies three nullable credentials: an access token, a user id and authSign.
 */
package com.cytavel.allpay.init

interface IAllPayAuthInfo {
    val accessToken: String?
    val userId: String?

    val authSign: String? //短信验证法token
}
