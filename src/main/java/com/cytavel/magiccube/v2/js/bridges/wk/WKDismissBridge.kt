/*
 * Implements the "dismiss" bridge. It proceeds only with a live Activity context and calls the
 * customer operation handler's dismissInsert. With no handler, nothing happens.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import android.app.Activity
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

class WKDismissBridge : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String {
        return "dismiss"
    }

    override fun handle(main: MainJsObject, obj: IWKJSObject?, array: IWKJSArray?) {
        if (!isContextAlive()) return
        (getContext() as? Activity) ?: return
        val config = getMagicConfig() ?: return
        val handler = config.magicInfo?.customerOperationHandler
        if (handler != null) {
            handler.dismissInsert()
            return
        }
    }


}
