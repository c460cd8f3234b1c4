/*
 * Holds the agreement submit status, which is null until set, and 1 (AUTH_SUCCEED) means success.
 */
package com.cytavel.facebundle.model

/**
 * 提交协议后返回的参数
 */
class AuthAgreementSubmitResp {
    var status: Int? = null
    companion object {
        /**
         * 1去授权认证
         */
        const val AUTH_SUCCEED = 1
    }
}
