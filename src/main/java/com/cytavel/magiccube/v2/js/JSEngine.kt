/*
 * Wraps one process-wide QuickJS runtime and context, both created lazily on first use, and offers
 * typed script evaluation plus JS object and array creation against that context. Every script
 * runs under the same file name in the same context, so globals one script defines stay visible to
 * later ones.
 */
package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.utils.runSafely
import com.quickjs.JSArray
import com.quickjs.JSObject
import com.quickjs.QuickJS

class JSEngine {
    private val jsRuntime by lazy {
        QuickJS.createRuntime()
    }
    private val jsContext by lazy {
        jsRuntime.createContext()
    }

    companion object {
        private const val GLOBAL_FILE_NAME = "global.js"

        /**
         * Synchronized lazy, so callers racing on first access still get a single instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            JSEngine()
        }

        val instance:JSEngine by instanceLazy
    }

    fun evaluateInt(script: String): Int {
        return jsContext.executeIntegerScript(script, GLOBAL_FILE_NAME)
    }

    /**
     * Touching jsContext forces both lazies, so runtime and context are created here instead of on
     * the first evaluation.
     */
    fun init() {
        runSafely { jsContext }
    }

    fun createObject(): JSObject {
        return JSObject(jsContext)
    }

    fun evaluateString(script: String):  String {
        return jsContext.executeStringScript(script, GLOBAL_FILE_NAME)
    }

    fun evaluateDouble(script: String): Double {
        return jsContext.executeDoubleScript(script, GLOBAL_FILE_NAME)
    }

    fun createArray(): JSArray {
        return JSArray(jsContext)
    }

    fun evaluateObject(script: String): JSObject {
        return jsContext.executeObjectScript(script, GLOBAL_FILE_NAME)
    }

    fun evaluateArray(script: String): JSArray {
        return jsContext.executeArrayScript(script, GLOBAL_FILE_NAME)
    }

    fun evaluate(script: String?): Any? {
        // A null or blank script returns false without reaching QuickJS.
        if (script.isNullOrBlank()) return false
        return jsContext.executeScript(script, GLOBAL_FILE_NAME)
    }
    fun evaluateBoolean(script: String?): Boolean {
        if (script.isNullOrBlank()) return false
        return jsContext.executeBooleanScript(script, GLOBAL_FILE_NAME)
    }
}
