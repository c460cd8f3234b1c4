package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.loader.WKLoaderParam
import com.cytavel.magiccube.loader.insert.WKInsertImpl
import com.cytavel.magiccube.v2.OnLoadStateListener
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject
import com.cytavel.magiccube.widget.MagicBoxLayout

/**
 * The card's script opens another card ("url", with "data") in a dialog over the page; the
 * dialog shows once that card is loaded, and nothing shows if it fails.
 */
class WKShowWukongDialogBridge : BaseCardWKBridge(), IWKVoidBridge {
    override fun getName(): String = "showWukongDialog"

    override fun handle(main: MainJsObject, params: IWKJSObject?, function: IWKJSArray?) {
        val url = params?.getString("url")
        if (url.isNullOrBlank()) return
        val data = params.getObjectMap("data") ?: HashMap()
        val magicInfo = getMagicConfig()?.magicInfo
        postToCardContext {
            val context = getContext() ?: return@postToCardContext
            if (!isContextAlive()) return@postToCardContext
            val layout = MagicBoxLayout(context)
            val insert = WKInsertImpl(layout, WKLoaderParam.Builder().url(url).data(data).build())
            layout.loadByUrl(url, data, magicInfo, object : OnLoadStateListener {
                override fun onLoadFailed(code: Int, msg: String?) {
                    layout.release()
                }

                override fun onLoadSuccess() {
                    insert.show()
                }
            })
        }
    }
}
