/*
 * Holds an auth process result, with authStatus checked against AUTH_PROCESS_SUCCEED (1) or
 * AUTH_PROCESS_FAILED (2) and extInfo beside it, and both start as null.
 */
package com.cytavel.facebundle.model

import com.cytavel.facebundle.model.api.AuthProcessExtInfo

/**
 * {
 *     "authStatus":1,
 *      "extInfo":{...}
 * }
 */
class AuthProcessResp {

    var authStatus: Int? = null
    var extInfo: AuthProcessExtInfo? = null

    companion object {

        /***
         *1  认证成功
         *2  认证失败
         ****/
        const val AUTH_PROCESS_SUCCEED = 1
        const val AUTH_PROCESS_FAILED = 2
    }
}
