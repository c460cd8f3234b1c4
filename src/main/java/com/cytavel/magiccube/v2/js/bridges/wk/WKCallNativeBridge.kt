/*
 * Implements the "callNative" bridge. It copies the first argument into a HashMap and hands it on
 * the card context to the config's call-native listener. No result goes back to the script.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

class WKCallNativeBridge : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String {
        return "callNative"
    }

    override fun handle(main: MainJsObject, obj: IWKJSObject?, array: IWKJSArray?) {
        if (!isContextAlive()) return
        val config = getMagicConfig() ?: return
        val arg = array?.getObject(0) ?: return
        // Copies the map while still on the JS side, before the posted task runs.
        val arguments: HashMap<String, Any?> = HashMap(arg.toMap())
        getMagicCard()?.cardContext?.post {
            dispatchNativeCall(config, arguments)
        }
    }

    private fun dispatchNativeCall(config: MagicConfig, arguments: HashMap<String, Any?>) {
        // Exceptions from the listener are caught by runSafely, and a missing listener is skipped.
        runSafely {
            config.magicInfo?.callNativeListener?.onCallNative(arguments)
        }
    }
}
