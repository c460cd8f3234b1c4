/*
 * Implements the array wrapper over a QuickJS JSArray, either wrapping an existing array or
 * building a new empty or JSON-filled one in the given context. Each add method pushes onto the
 * same underlying array and returns this wrapper, so calls can be chained. Nested wrappers are
 * unwrapped to their raw array or object before the push. Reads go straight to the raw array, and
 * getJsArray exposes it so WKJSObject and other arrays can embed it.
 */
package com.cytavel.magiccube.v2.js.wrapper

import com.cytavel.magiccube.v2.js.JSHelper
import com.quickjs.JSArray
import com.quickjs.JSContext
import com.quickjs.JSObject
import com.quickjs.JSValue
import org.json.JSONArray

class WKJSArray(jsContext: JSContext, jsonArray: JSONArray? = null, arr: JSArray? = null) :
    IWKJSArray {
    // An existing array is wrapped as is; otherwise a new one is built, from the JSON array if given.
    private val array: JSArray = arr ?: if (jsonArray == null) JSArray(jsContext) else JSArray(jsContext, jsonArray)
    private val context: JSContext = jsContext

    /**
     * Wraps an existing array, taking the context from the array itself.
     */
    constructor(jsArray: JSArray):this(jsArray.context, null, jsArray)

    override fun postToEventQueue(runnable: Runnable) {
        array.postEventQueue(runnable)
    }

    override fun getItem(index: Int): Any {
        return array.get(index)
    }

    override fun getLength(): Int {
        return array.length()
    }

    @Suppress("UNCHECKED_CAST")
    override fun toArrayList(): ArrayList<Any> {
        // A null result from the helper becomes an empty list, so callers never get null here.
        return (JSHelper.toList(array) ?: ArrayList<Any?>()) as ArrayList<Any>
    }

    override fun getObject(index: Int): IWKJSObject? {
        // Items that are not script objects, such as numbers or strings, give null instead of a
        // wrapper; a wrapper that is returned shares this array's context.
        return (getItem(index) as? JSObject)?.let {
            WKJSObject(getJsContext(), obj = it)
        }
    }

    override fun addJSValue(value: JSValue): WKJSArray {
        array.push(value)
        return this
    }

    override fun addString(value: String): WKJSArray {
        array.push(value)
        return this
    }

    override fun addInt(value: Int): WKJSArray {
        array.push(value)
        return this
    }

    override fun addDouble(value: Double): WKJSArray {
        array.push(value)
        return this
    }

    override fun addBoolean(value: Boolean): WKJSArray {
        array.push(value)
        return this
    }

    override fun addArray(value: WKJSArray): WKJSArray {
        // Only the raw array held by the other wrapper is pushed, not the wrapper itself.
        array.push(value.getJsArray())
        return this
    }

    override fun addObject(value: WKJSObject): WKJSArray {
        array.push(value.getJsObject())
        return this
    }

    override fun isUndefined(): Boolean {
        return array.isUndefined
    }

    override fun isNull(): Boolean {
        // Compares against the library's NULL object rather than a Kotlin null, since the field
        // itself is never null.
        return array == JSObject.NULL()
    }

    fun getJsContext():JSContext {
        return context
    }

    fun getJsArray():JSArray {
        return array
    }
}
