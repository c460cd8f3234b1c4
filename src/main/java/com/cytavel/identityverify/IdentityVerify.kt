/*
 * Keeps the auth token and optional phone in shared fields, then opens the verification screen;
 * the hybrid service later reads them for device info.
 */
package com.cytavel.identityverify

import android.content.Context
import com.cytavel.identityverify.activity.IdentityVerifyActivity

object IdentityVerify {
    internal var authToken: String? = null
    internal var phone: String? = null

    fun start(context: Context, url: String, authToken: String, phone: String? = null, listener: IdentityVerifyListener? = null) {
        this.authToken = authToken
        this.phone = phone
        IdentityVerifyActivity.start(context, url, listener)
    }
}
