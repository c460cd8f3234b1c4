/*
 * Mutable record of one API call, holding action, timing, body, error text and network; state
 * stays "ok" until it is set to "failed".
 */
package com.cytavel.logger.entity

class ApiRequest {

    companion object {
        const val STATE_SUCCESS = "ok"
        const val STATE_FAILED = "failed"
    }

    var action: String = ""
    var duration = 0L
    var start: String = ""
    var end: String = ""
    var body: String = ""
    var errorMSg: String = ""
    var network: String = ""
    var state:String = STATE_SUCCESS
}
