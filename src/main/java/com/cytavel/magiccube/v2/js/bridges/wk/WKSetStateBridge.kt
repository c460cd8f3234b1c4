/*
 * Applies a script's setState call. The first argument is parsed into SetStateFuncArgs. A block is
 * then posted to the card context that can replace the stored card data with the JS side's data
 * map and refresh the card. When onNativeRequestEnd is set, the same block hands a response
 * adapter to the http listener. Without existing data, the call does nothing.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.v2.click.net.WKBridgeRequestAdapter
import com.cytavel.magiccube.v2.click.net.WKBridgeResponseAdapter
import com.cytavel.magiccube.v2.ext.logW
import com.cytavel.magiccube.v2.js.bridges.model.SetStateFuncArgs
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

import org.json.JSONObject

/**
 * @Description: JS端调用native的setState方法
 */
class WKSetStateBridge : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String = "setState"

    override fun handle(main: MainJsObject, params: IWKJSObject?, function: IWKJSArray?) {
        if (!isContextAlive()) return
        val card = getMagicCard() ?: return
        val config = getMagicConfig() ?: return
        val data = data ?: return
        // A missing first argument gives an empty JSONObject, so parsing falls back to its
        // defaults.
        val paramsJson = (function?.getObject(0))?.toJSONObject() ?: JSONObject()
        val args = SetStateFuncArgs.fromJSONObject(paramsJson)
        // The data map is read at call time, before posting, not when the posted block runs.
        val paramsMap = main.getDataMap()
        card.cardContext.post {
            if (!isContextAlive()) return@post
            // Stored data is replaced only when datasetChanged is set and a map exists. Otherwise
            // it stays as it is.
            if (args.datasetChanged && paramsMap != null) {
                data.replaceAll(paramsMap)
                // 数据总是保存，只有sessionId未变化时才刷新卡片
                if (isSessionReady()) {
                    val newCardData = data.getMap()
                    config.magicInfo?.httpListener?.onDataUpdated(newCardData)
                    // A null styleUrl is passed as an empty string.
                    card.refreshData(url = config.styleUrl ?: "", data = newCardData)
                } else {
                    logW("无法执行 setState , sessionId 发生改变，可能是卡片被复用导致！")
                }
            }
            // This does not depend on the datasetChanged branch, so one call can both refresh and
            // report a response.
            if (args.onNativeRequestEnd != null) {
                val mRequestAdapter = WKBridgeRequestAdapter(args)
                config.magicInfo?.httpListener?.onResponse(WKBridgeResponseAdapter(args, mRequestAdapter))
            }
        }
    }

}
