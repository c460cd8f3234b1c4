/*
 * Starts Alipay authorization and real-name checks from a Context or an Activity. Results come
 * back through a lambda that takes an Int code and nullable info, except startAlipayAuth, which
 * reports through OnAlipayAuthListener. certScope defaults to null wherever it is optional.
 */
package com.cytavel.user.service.services.alipayauth

import android.app.Activity
import android.content.Context
import com.cytavel.user.service.services.alipayauth.listener.OnAlipayAuthListener
import com.cytavel.user.service.services.alipayauth.model.AuthInfo
import com.cytavel.user.service.services.alipayauth.model.AutonymInfo
import com.cytavel.user.service.services.alipayauth.model.CertScope

interface IAliPayAuthService {

    /**
     * Named Int codes 0 through 4; the interface itself does not tie any of them to a particular
     * outcome.
     */
    companion object {
        const val AUTH_CODE_0 = 0
        const val AUTH_CODE_1 = 1
        const val AUTH_CODE_2 = 2
        const val AUTH_CODE_3 = 3
        const val AUTH_CODE_4 = 4
    }

    /**
     * Unlike the other entry points, this one requires a non-null certScope and an Activity rather
     * than any Context.
     */
    fun startAlipayAuthInActivity(activity: Activity, certScope: CertScope, callback: (Int, AuthInfo?) -> Unit)

    fun startAlipayAuth(context: Context, certScope: CertScope? = null, listener: OnAlipayAuthListener)

    fun startAlipayAutonym(context: Context, certScope: CertScope? = null, callback: (Int, AutonymInfo?) -> Unit)

    fun startAutonym(context: Context, name: String, certScope: CertScope? = null, callback: (Int, AutonymInfo?) -> Unit)

    fun startAlipayAutonymSimple(context: Context, callback: (Int, AutonymInfo?) -> Unit)

    fun queryAlipayAutonym(context: Context, callback: (Int, AutonymInfo?) -> Unit)
}
