/*
 * Implements the "alert" bridge. The first argument becomes an AlertDescriptor, and a button click
 * sends the clicked index to that argument's "onClickButton" function. Showing the alert is posted
 * to the card context and goes through the config's loading component.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.v2.click.dialog.AlertDescriptor
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject
import com.cytavel.magiccube.v2.js.wrapper.WKJSArray
import org.json.JSONArray

class WKAlert : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String {
        return "alert"
    }

    override fun handle(main: MainJsObject, obj: IWKJSObject?, array: IWKJSArray?) {
        // Stops if the argument array or its first element is missing, null or undefined.
        if (array == null || array.isUndefined() || array.isNull()) return
        val arg = array.getObject(0) ?: return
        if (arg.isNull() || arg.isUndefined()) return
        val descriptor = AlertDescriptor.fromJsObject(arg)
        descriptor.buttonClickListener = object : AlertDescriptor.IOnButtonClickListener {

            override fun onButtonClick(index: Int, buttonDesc: AlertDescriptor.ButtonDescriptor) {
                val jsonArray = JSONArray()
                jsonArray.put(index)
                // For example, clicking the second button calls onClickButton(1), assuming
                // zero-based indices.
                array.postToEventQueue {
                    arg.callVoidFunction("onClickButton", WKJSArray(main.getJsContext(), jsonArray, null))
                }
            }

        }

        // The context check and config lookup run when the posted task executes. If loading is
        // null, no alert is shown.
        getMagicCard()?.cardContext?.post {
            if (!isContextAlive()) return@post
            val config = getMagicConfig() ?: return@post
            config.loading?.showAlert(descriptor)
        }
    }
}
