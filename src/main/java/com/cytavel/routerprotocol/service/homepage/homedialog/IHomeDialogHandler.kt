/*
 * Defines the handler that receives a dialog's raw data and reports its outcome through the
 * callback, plus a Gson conversion helper.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 拦截结果通过 callback 通知调用方
 */
interface IHomeDialogHandler {
    fun intercept(context: Context, data: Any?, callback: IHomeDialogCallback)
}

/**
 * Serializes the receiver to JSON and parses it back as T; a null receiver or any exception
 * returns null.
 */
inline fun <reified T> Any?.convertTo(): T? {
    val gson = Gson()
    return try {
        val json = gson.toJson(this ?: return null)
        gson.fromJson(json, object : TypeToken<T>() {}.type)
    }catch (t: Exception){
        t.printStackTrace()
        return null
    }
}
