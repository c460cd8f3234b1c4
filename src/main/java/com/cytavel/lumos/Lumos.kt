package com.cytavel.lumos

import com.cytavel.lumos.core.LumosHandler
import com.cytavel.lumos.core.LumosResultCallback
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * Calls a method of a named service ("service/method") with a map of parameters and hands the
 * reply back converted to the asked class. Modules register the methods they serve.
 */
object Lumos {

    const val CODE_NOT_FOUND = "404"
    const val CODE_BAD_REPLY = "500"

    private val handlers = ConcurrentHashMap<String, LumosHandler>()
    private val gson = Gson()

    private fun key(service: String, method: String) = "$service/$method"

    fun register(service: String, method: String, handler: LumosHandler) {
        handlers[key(service, method)] = handler
    }

    fun unregister(service: String, method: String) {
        handlers.remove(key(service, method))
    }

    fun <T> execute(
        service: String,
        method: String,
        params: Map<String, Any?>?,
        clazz: Class<T>,
        callback: LumosResultCallback<T>?
    ) {
        val handler = handlers[key(service, method)]
        if (handler == null) {
            callback?.onFailed(CODE_NOT_FOUND, "no handler for ${key(service, method)}")
            return
        }
        handler.handle(params, object : LumosResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                val converted = try {
                    convert(result, clazz)
                } catch (e: Exception) {
                    callback?.onFailed(CODE_BAD_REPLY, e.message)
                    return
                }
                callback?.onSuccess(converted)
            }

            override fun onFailed(code: String?, msg: String?) {
                callback?.onFailed(code, msg)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> convert(result: Any?, clazz: Class<T>): T? {
        return when {
            result == null -> null
            clazz.isInstance(result) -> result as T
            result is String -> gson.fromJson(result, clazz)
            else -> gson.fromJson(gson.toJson(result), clazz)
        }
    }
}
