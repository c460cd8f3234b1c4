/*
 * Builds the user agent for each URL by joining the URL, the device user agent read once at
 * construction and BifrostUAManager's extra text, in that order.
 */
package com.cytavel.bifrost.provider

import android.content.Context
import com.alipay.mobile.nebula.provider.H5UaProvider
import com.cytavel.bifrost.manager.BifrostUAManager
import com.cytavel.bundlelibrary.util.AppUtils

class BifrostUaProvider(context: Context) : H5UaProvider {
    private var ua: String? = AppUtils.getUserAgent(context)

    override fun getUa(url: String?): String? {
        return "" + url + ua + BifrostUAManager.instance.getUA()
    }
}
