/*
 * Implements IJsEngine by forwarding registration, loading, params and lifecycle hooks to a
 * MainJSRuntime that this engine creates on first use. evaluate instead runs standalone
 * expressions on the shared JSEngine singleton. Expression failures are logged and turned into
 * false or null rather than thrown.
 */
package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.ext.logError
import com.cytavel.magiccube.v2.js.bridges.wk.IWKVoidBridge
import com.cytavel.magiccube.v2.template.Grammar

/**
 * QuickJS
 */
class MagicCardJsEngine : IJsEngine {
    private val jsEngineLazy: JSEngine by lazy {
        JSEngine.instance
    }
    private val mainJSRuntimeLazy: IMainJSRuntime by lazy {
        MainJSRuntime()
    }

    private fun evaluateBooleanSafely(script: String?): Boolean {
        var result = false
        try {
            result = jsEngineLazy.evaluateBoolean(script)
        } catch (it: Throwable) {
            logError("exception: $script")
            it.printStackTrace()
        }
        return result
    }

    override fun evaluate(script: String?): Any? {
        if (script.isNullOrBlank()) return null
        // Expressions that Grammar classifies as boolean go through Grammar.transform and
        // evaluateBoolean. The outer catch covers transform itself, since evaluateBooleanSafely
        // already catches evaluation errors; any failure returns false.
        if (Grammar.isBooleanExpression(script)) {
            var result = false
            try {
                result = evaluateBooleanSafely(Grammar.transform(script))
            } catch (it: Throwable) {
                logError("exception: $script")
                it.printStackTrace()
            }

            return result
        } else {
            // Any other expression returns whatever QuickJS produces, or null on failure.
            var result: Any? = null
            try {
                result = jsEngineLazy.evaluate(Grammar.transform(script))
            } catch (it: Throwable) {
                logError("exception: $script")
                it.printStackTrace()
            }
            return result
        }
    }

    override fun registerVoidFunc(descriptor: IVoidFuncDescriptor) {
        return mainJSRuntimeLazy.registerVoidFunc(descriptor)
    }

    @get:Throws(Throwable::class)
    override val globalData: HashMap<String, Any?>
        get() = mainJSRuntimeLazy.globalData

    override fun registerBridge(wkBridge: IWKVoidBridge) {
        mainJSRuntimeLazy.registerBridge(wkBridge)
    }

    @Throws(Throwable::class)
    override fun load(logic: String, data: HashMap<String, Any?>, withWkObject: Boolean) {
        mainJSRuntimeLazy.load(logic, data)
        // The wkObject value is discarded: reading it only runs its getter, and a failure there
        // propagates out of load.
        if (withWkObject) {
            mainJSRuntimeLazy.wkObject
        }
    }

    override fun setParams(params: Map<String, String>) {
        mainJSRuntimeLazy.setParams(params)
    }

    private var callOnCreatedDone = false
    override fun callOnCreated() {
        // The flag is set before the call, so the hook runs at most once per engine even when it
        // throws.
        if (!callOnCreatedDone) {
            callOnCreatedDone = true
            runSafely {
                mainJSRuntimeLazy.callOnCreated()
            }
        }
    }

    /**
     * Unlike callOnCreated, runs on every call, so each update reaches the script.
     */
    override fun callOnUpdated() {
        runSafely {
            mainJSRuntimeLazy.callOnUpdated()
        }
    }

    override val bridges: Map<String, IWKVoidBridge>
        get() = mainJSRuntimeLazy.bridges
}
