/*
 * Adds a typed entry point to BasePlatform. The auth info is packed into a Bundle under the key
 * authInfo and handed to the Bundle-based startAuth, where subclasses read it back.
 */
package com.cytavel.alipayauth.base

import android.content.Context
import android.os.Bundle
import com.cytavel.alipayauth.model.entity.AliAuthResultModel
import com.cytavel.alipayauth.model.entity.AliPayAuthInfo
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.base.BasePlatform

abstract class AliPayPlatform(context: Context, platformConfig: PlatformConfig) : BasePlatform<AliAuthResultModel>(context, platformConfig) {

    /**
     * Holds the latest result. AliPayAuthPlatform clears it at each start and sets it in both
     * callbacks.
     */
    var aliAuthResultModel: AliAuthResultModel? = null

    open fun startAuth(context: Context, authInfo: AliPayAuthInfo, authListener: AuthListener<AliAuthResultModel>) {
        val bundle = Bundle()
        bundle.putSerializable("authInfo", authInfo)
        this.startAuth(context = context, bundle = bundle, authListener = authListener)
    }
}
