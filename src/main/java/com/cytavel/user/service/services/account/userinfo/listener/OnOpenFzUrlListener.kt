/*
 * Success or error callback for opening the Fz URL; an error carries a code and a message.
 */
package com.cytavel.user.service.services.account.userinfo.listener

interface OnOpenFzUrlListener {

    fun onOpenFzUrlSuccess()

    fun onOpenFzUrlError(code: Int, msg: String)
}
