/*
 * Wraps the main JS object and exposes its JS context and a copy of its "data" map.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.v2.js.wrapper.WKJSObject
import com.quickjs.JSContext

class MainJsObject(main: WKJSObject) {

    private val webObject = main

    fun getWebObject(): WKJSObject {
        return webObject
    }

    fun getJsContext(): JSContext {
        return webObject.getJsContext()
    }

    fun getDataMap(): HashMap<String, Any?>? {
        // Copies the map into a new HashMap, so callers may change the result without touching the
        // JS-side map. Returns null when "data" is absent.
        return webObject.getObjectMap("data")?.let { HashMap<String, Any?>(it) }
    }


}
