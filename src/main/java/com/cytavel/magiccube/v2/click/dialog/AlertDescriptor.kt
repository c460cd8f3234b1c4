/*
 * Builds an alert model with a title, content and buttons from a JS object, turning missing or
 * null strings into empty strings. It also declares the listener that reports a tapped button by
 * index and descriptor.
 */
package com.cytavel.magiccube.v2.click.dialog

import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

class AlertDescriptor {
    var title: String = ""
    var content: String = ""
    var buttons: List<ButtonDescriptor>? = null
    /**
     * fromJsObject never sets this; the caller must assign it.
     */
    var buttonClickListener: IOnButtonClickListener? = null

    companion object {
        /**
         * {title: string, content: string,
         * buttons: [{text: string}]}
         */
        fun fromJsObject(jsObject: IWKJSObject): AlertDescriptor {
            val description = AlertDescriptor()
            // A null or undefined object gives empty title and content and null buttons.
            if (jsObject.isNull() || jsObject.isUndefined()) {
                return description
            }
            description.title = jsObject.getString("title") ?: ""
            description.content = jsObject.getString("content") ?: ""
            val jsButtonArray: IWKJSArray? = jsObject.getArray("buttons")
            // Buttons stay null unless the array exists and is neither null nor undefined. A
            // present but empty array gives an empty list.
            if (jsButtonArray != null && !jsButtonArray.isNull() && !jsButtonArray.isUndefined()) {

                val buttons = ArrayList<ButtonDescriptor>()
                for (i in 0 until jsButtonArray.getLength()) {
                    // Entries for which getObject returns null are skipped, so list positions can
                    // differ from array indexes. For example, [null, {text:"OK"}] puts OK at
                    // position 0.
                    jsButtonArray.getObject(i)?.let { btn ->
                        buttons.add(ButtonDescriptor.fromJsObject(btn))
                    }
                }
                description.buttons = buttons
            }

            return description
        }
    }

    /**
     * Open for subclassing, though fromJsObject only creates the base type and reads just text.
     */
    open class ButtonDescriptor {
        var text: String = ""

        companion object {
            fun fromJsObject(jsObject: IWKJSObject): ButtonDescriptor {
                val description = ButtonDescriptor()
                // A null or undefined button object keeps text as an empty string.
                if (jsObject.isNull() || jsObject.isUndefined()) {
                    return description
                }
                description.text = jsObject.getString("text") ?: ""
                return description
            }
        }
    }

    interface IOnButtonClickListener {
        fun onButtonClick(index: Int, buttonDescriptor: ButtonDescriptor)
    }
}
