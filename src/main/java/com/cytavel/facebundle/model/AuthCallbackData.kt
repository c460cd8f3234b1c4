/*
 * Carries the auth result status, which starts as AUTH_SUCCESS (1) unless set to AUTH_FAILED (2),
 * with unknown JSON fields ignored.
 */
package com.cytavel.facebundle.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthCallbackData() {

    var authStatus: Int = AUTH_SUCCESS

    companion object {

        /**
         * 认证成功
         */
        const val AUTH_SUCCESS = 1

        /**
         * 认证失败
         */
        const val AUTH_FAILED = 2
    }
}
