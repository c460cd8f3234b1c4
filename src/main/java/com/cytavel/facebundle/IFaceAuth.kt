/*
 * Contract for provider implementations: authenticate gets a context, the parsed request and a
 * listener for success data or failure code and message.
 */
package com.cytavel.facebundle

import android.content.Context
import com.cytavel.facebundle.model.AuthRequestInfo
import com.cytavel.facebundle.model.AuthSuccessData

interface IFaceAuth {

    interface OnAuthListener {

        fun onAuthSuccess(data: AuthSuccessData? = null)

        fun onAuthFail(code: String? = null, msg: String? = null)
    }

    fun authenticate(context: Context?, info: AuthRequestInfo, listener: OnAuthListener?)
}
