package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

/**
 * 显示Loading: the card's script shows the host's loading indicator, with the text in "msg".
 */
class WKShowLoadingBridge : BaseCardWKBridge(), IWKVoidBridge {
    override fun getName(): String = "showLoading"

    override fun handle(main: MainJsObject, params: IWKJSObject?, function: IWKJSArray?) {
        val loadingHandler = getMagicConfig()?.loading ?: return
        val msg = params?.getString("msg")
        postToCardContext {
            if (!isContextAlive()) return@postToCardContext
            loadingHandler.showLoading(msg)
        }
    }
}
