/*
 * Holds an access key id, secret, security token and expiration value.
 */
package com.cytavel.middle.securitycenter.net.result

data class OSSTokenResult(
        var accessKeyId: String? = "",
        var accessKeySecret: String? = "",
        var securityToken: String? = "",
        var expiration: Long = 0
)
