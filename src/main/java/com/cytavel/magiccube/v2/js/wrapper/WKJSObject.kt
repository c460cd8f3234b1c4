/*
 * Implements the object wrapper over a QuickJS JSObject, wrapping an existing object or creating a
 * new empty or JSON-filled one. Setters write straight to the raw object and return this wrapper
 * for chaining, while getters look up a key and wrap any object or array found in new wrapper
 * instances. setJavaCallback lets script code call into Kotlin by storing a JSFunction whose body
 * rewraps the receiver and arguments. callVoidFunction goes the other way, invoking a script
 * function stored under a key.
 */
package com.cytavel.magiccube.v2.js.wrapper

import com.cytavel.magiccube.v2.js.JSHelper
import com.quickjs.JSArray
import com.quickjs.JSContext
import com.quickjs.JSFunction
import com.quickjs.JSObject
import com.quickjs.JSValue
import org.json.JSONObject

open class WKJSObject(jsContext: JSContext, jsonObj: JSONObject? = null, obj: JSObject? = null) :
    IWKJSObject {
    private val context: JSContext = jsContext
    // An existing object is wrapped as is; otherwise a new one is built, from the JSON object if given.
    private val jsObject: JSObject = obj ?: if (jsonObj == null) JSObject(jsContext) else JSObject(jsContext, jsonObj)
    /**
     * Holds the same context as the field above; setMap and getJsContext read this one, while
     * setJavaCallback reads the other.
     */
    private val jsContext: JSContext = jsContext

    /**
     * Wraps an existing object, taking the context from the object itself.
     */
    constructor(jsObject: JSObject):this(jsObject.context, null, jsObject)

    override fun callVoidFunction(name: String, array: WKJSArray?) {
        // If the key holds no function, for example because it is missing, the call is skipped
        // without error; a null array passes null on as the arguments.
        if (isFunction(name)) {
            jsObject.executeVoidFunction(name, array?.getJsArray())
        }
    }

    // Wraps the raw receiver and arguments before handing them to the Java callback.
    private fun invokeCallback(
        javaVoidCallback: (obj: IWKJSObject, array: IWKJSArray) -> Unit,
        receiver: JSObject,
        args: JSArray
    ) {
        // Fresh wrappers are built on every invocation, around whatever receiver and arguments the
        // engine supplies.
        javaVoidCallback(WKJSObject(receiver), WKJSArray(args))
    }

    fun setJavaCallback(key: String, javaVoidCallback: (obj: IWKJSObject, array: IWKJSArray) -> Unit) {
        // Stores the function under the key, replacing any value already there, so script code
        // calling that property reaches the Kotlin lambda.
        jsObject.set(key, JSFunction(context) { receiver, args ->
            invokeCallback(javaVoidCallback, receiver, args)
        })
    }

    override fun postToEventQueue(runnable: Runnable) {
        jsObject.postEventQueue(runnable)
    }

    override fun setString(key: String, value: String): IWKJSObject {
        jsObject.set(key, value)
        return this
    }

    override fun setInt(key: String, value: Int):IWKJSObject {
        jsObject.set(key, value)
        return this
    }

    override fun setDouble(key: String, value: Double):IWKJSObject {
        jsObject.set(key, value)
        return this
    }

    override fun setJSValue(key: String, value: JSValue):IWKJSObject {
        jsObject.set(key, value)
        return this
    }

    override fun setMap(key: String, map: Map<String, Any>?):IWKJSObject {
        // The map is converted by JSHelper in this object's context, and a null map is handed to
        // the helper unchanged.
        jsObject.set(key, JSHelper.toJSObject(map, jsContext))
        return this
    }

    override fun setObject(key: String, obj: WKJSObject):IWKJSObject {
        jsObject.set(key, obj.getJsObject())
        return this
    }

    override fun isFunction(key: String): Boolean {
        // Any other value, including the undefined result for a missing key, gives false.
        return jsObject.get(key) is JSFunction
    }

    override fun isUndefined(): Boolean {
        return jsObject.isUndefined
    }

    override fun isNull(): Boolean {
        return jsObject == JSObject.NULL()
    }

    override fun getObject(key: String): IWKJSObject? {
        val obj: JSObject? = jsObject.getObject(key)
        // A key with no object gives null; a found object gets a wrapper in its own context.
        return obj?.let { WKJSObject(it) }
    }

    override fun getArray(key: String): IWKJSArray? {
        // Values that are not arrays give null; the wrapper is built with this object's context,
        // not the array's.
        val obj: JSArray? = jsObject.get(key) as? JSArray
        return obj?.let { WKJSArray(getJsContext(), null, it) }
    }

    override fun getObjectMap(key: String): HashMap<String, Any>? {
        @Suppress("UNCHECKED_CAST")
        return jsObject.getObject(key)?.let {
            // The helper's map is returned with an unchecked cast to non-null values.
            JSHelper.toMap(it) as HashMap<String, Any>?
        }
    }

    override fun getString(key: String): String? {
        return jsObject.getString(key)
    }

    @Suppress("UNCHECKED_CAST")
    override fun toMap(): HashMap<String, Any> {
        // A null result from the helper becomes an empty map.
        return (JSHelper.toMap(jsObject) ?: HashMap<String, Any?>()) as HashMap<String, Any>
    }

    override fun toJSONObject(): JSONObject {
        // Undefined and NULL objects become an empty JSON object instead of being converted.
        return if (jsObject.isUndefined || jsObject == JSObject.NULL()) JSONObject()
        else jsObject.toJSONObject()
    }

    fun getJsObject():JSObject {
        return jsObject
    }

    fun getJsContext():JSContext {
        return jsContext
    }
}
