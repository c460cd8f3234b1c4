/*
 * Callback that receives the server's message when the auth request fails.
 */
package com.cytavel.userbundle.business.ThirdAuth.listener

interface UserThirdAuthListener {
    fun onError (msg: String )
}
