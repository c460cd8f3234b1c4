/*
 * Runs an authorization by reading AliPayAuthInfo from the Bundle key authInfo and passing it to a
 * new AliAuthManager. The manager's success or failure is stored in aliAuthResultModel and relayed
 * to the caller's AuthListener. If the Bundle or the info is null, nothing starts and the listener
 * is never called.
 */
package com.cytavel.alipayauth.handler

import android.content.Context
import android.os.Bundle
import com.cytavel.alipayauth.base.AliPayPlatform
import com.cytavel.alipayauth.model.entity.AliAuthResultModel
import com.cytavel.alipayauth.model.entity.AliPayAuthInfo
import com.cytavel.alipayauth.model.entity.OnAliPayAuthListener
import com.cytavel.alipayauth.provider.AliAuthManager
import com.cytavel.thirdpartyauth.annotation.ThirdPartyAuthService
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener

@ThirdPartyAuthService(name = "ALIPAY")
class AliPayAuthPlatform(context: Context, platformConfig: PlatformConfig) : AliPayPlatform(context, platformConfig) {
    override fun init(context: Context) {

    }

    override fun startAuth(context: Context, bundle: Bundle?, authListener: AuthListener<AliAuthResultModel>) {
        // Cleared first so that a result from an earlier call is not read while this one is
        // pending, or when this one never starts.
        aliAuthResultModel = null
        bundle?.let {
            val authInfo = it.getSerializable("authInfo") as AliPayAuthInfo?
            authInfo?.let {
                val manager = AliAuthManager(context)
                manager.setIAuthGrantListener(object : OnAliPayAuthListener {
                    override fun success(resultModel: AliAuthResultModel) {
                        aliAuthResultModel = resultModel
                        authListener.onSuccess(resultModel)
                    }

                    override fun fail(resultModel: AliAuthResultModel) {
                        aliAuthResultModel = resultModel
                        // The listener gets only the status and memo, but the full model is kept
                        // in aliAuthResultModel.
                        authListener.onFailed(resultModel.resultStatus, resultModel.memo)
                    }
                })
                manager.startAuth(it)
            }

        }

    }
}
