/*
 * Declares the operations a wrapper around a script-engine object offers: chainable setters that
 * write typed values under a key, reads that return wrapped objects, arrays, maps or strings,
 * calling a function-valued property with an array of arguments, posting work to the event queue,
 * and conversion to a map or JSON object.
 */
package com.cytavel.magiccube.v2.js.wrapper

import com.quickjs.JSValue
import org.json.JSONObject

interface IWKJSObject {
    fun setString(key: String, value: String):IWKJSObject
    fun setInt(key: String, value: Int):IWKJSObject
    fun setDouble(key: String, value: Double):IWKJSObject

    fun setJSValue(key: String, value: JSValue):IWKJSObject
    fun setMap(key: String, map: Map<String, Any>?):IWKJSObject
    fun setObject(key: String, obj: WKJSObject):IWKJSObject

    fun callVoidFunction(name: String, array: WKJSArray?)
    fun postToEventQueue(runnable: Runnable)

    fun isUndefined(): Boolean
    fun isNull(): Boolean
    fun isFunction(key: String):Boolean

    fun getObject(key: String): IWKJSObject?
    fun getArray(key: String): IWKJSArray?
    fun getObjectMap(key: String): HashMap<String, Any>?
    fun getString(key: String): String?

    fun toMap(): HashMap<String, Any>
    fun toJSONObject():JSONObject
}
