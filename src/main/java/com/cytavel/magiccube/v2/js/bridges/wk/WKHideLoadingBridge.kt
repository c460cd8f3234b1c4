/*
 * Hides the card's loading indicator when a script calls "hideLoading". It does nothing if there
 * is no config or no loading handler.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

/**
 * @Description: 隐藏Loading
 */
class WKHideLoadingBridge : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String = "hideLoading"

    override fun handle(main: MainJsObject, params: IWKJSObject?, function: IWKJSArray?) {
        val config = getMagicConfig() ?: return
        val loadingHandler = config.loading ?: return
        // The hide is posted to the card context. The alive check runs again inside the block
        // because the context can die before the posted block runs.
        getMagicCard()?.cardContext?.post {
            if (!isContextAlive()) return@post
            loadingHandler.hideLoading()
        }
    }

}
