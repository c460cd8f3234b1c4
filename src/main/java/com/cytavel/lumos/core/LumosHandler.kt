package com.cytavel.lumos.core

/**
 * Serves one method of a Lumos service: answers with a reply (an object, a map or JSON text) or
 * an error through the callback.
 */
fun interface LumosHandler {
    fun handle(params: Map<String, Any?>?, callback: LumosResultCallback<Any?>)
}
