/*
 * Callback for a native call made from script, with or without the caller's raw data map.
 */
package com.cytavel.magiccube.v2.js

import com.quickjs.JSArray
import com.quickjs.JSObject

interface IOnJsCallNativeHandler {
    fun onCall(jsObject: JSObject, jsArray: JSArray)
    fun onCallWithData(data: JSObject, rawData: HashMap<String, Any?>, jsArray: JSArray)
}
