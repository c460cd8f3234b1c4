/*
 * Wraps a result code, message and payload for the cache component and flattens them into a map
 * keyed "code", "msg" and "data".
 */
package com.cytavel.hello_cache

import com.cytavel.component.cache.contract.HelloCacheResultCode

data class HelloCacheResult(var code: Int = HelloCacheResultCode.HelloCacheResultCodeSuceess.ordinal,
                            var msg: String = "",
                            var data: Any? = "") {

    fun toMap(): MutableMap<String, Any?> {
        return hashMapOf("code" to code,
                "msg" to msg,
                "data" to data)
    }
}
