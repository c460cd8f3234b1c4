/*
 * Declares the operations a wrapper around a script-engine array offers: reading items and length,
 * converting to a list, appending typed values in a chainable way, posting work to the engine's
 * event queue, and null or undefined checks.
 */
package com.cytavel.magiccube.v2.js.wrapper

import com.quickjs.JSValue

interface IWKJSArray {
    fun postToEventQueue(runnable: Runnable)
    fun getItem(index: Int):Any
    fun getLength():Int
    fun toArrayList():ArrayList<Any>

    fun getObject(index: Int):IWKJSObject?

    fun addJSValue(value: JSValue):WKJSArray
    fun addString(value: String):WKJSArray
    fun addInt(value: Int):WKJSArray
    fun addDouble(value: Double):WKJSArray
    fun addBoolean(value: Boolean):WKJSArray
    fun addArray(value: WKJSArray):WKJSArray
    fun addObject(value: WKJSObject):WKJSArray

    fun isUndefined(): Boolean
    fun isNull(): Boolean
}
